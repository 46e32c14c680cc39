// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): numbered slots of items; standin.StandInInventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    int getSize();

    // The stack in the slot itself (changing it changes the slot), or null when the slot is empty
    ItemStack getItem(int index);

    // Puts a copy of the item in the slot
    void setItem(int index, ItemStack item);

    // Puts copies in the first empty slots; gives back what did not fit, by argument index
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    int firstEmpty();

    InventoryHolder getHolder();
}
