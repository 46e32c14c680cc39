// Stand-in for the Bukkit API (org.bukkit.World): only dropping an item on the ground.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    Item dropItemNaturally(Location location, ItemStack item);
}
