// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryEvent): an event in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {

    protected final InventoryView transaction;

    protected InventoryEvent(InventoryView transaction) {
        this.transaction = transaction;
    }

    public InventoryView getView() {
        return transaction;
    }
}
