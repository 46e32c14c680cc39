// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): a player's body, its inventory and open menu.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends CommandSender {

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);
}
