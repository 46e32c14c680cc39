// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot of a view
// (the top inventory's slots first, then the player's).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    // The stack in the clicked slot itself, so that changing it changes the slot
    public ItemStack getCurrentItem() {
        return transaction.getItem(rawSlot);
    }
}
