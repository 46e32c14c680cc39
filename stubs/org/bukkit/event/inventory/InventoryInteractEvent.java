// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryInteractEvent): a player acting in a view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

    /**
     * A plain flag; Bukkit keeps an Event.Result, and uncancelling there sets ALLOW.
     */
    private boolean cancelled;

    protected InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
