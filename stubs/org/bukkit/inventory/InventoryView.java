// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): an open menu above the player's own inventory.
// Raw slots count the top inventory's slots first, then the player's.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {

    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    String getTitle();

    ItemStack getItem(int rawSlot);

    void setItem(int rawSlot, ItemStack item);
}
