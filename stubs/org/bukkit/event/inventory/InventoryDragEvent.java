// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryDragEvent): the cursor dragged over raw slots.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        super(view);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
