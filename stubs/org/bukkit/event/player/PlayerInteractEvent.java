// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent): a player clicking a block or the air.
// Cancelled, the block's own screen does not open.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event implements Cancellable {

    private final Player player;
    private final Action action;
    private final Block clickedBlock;
    private boolean cancelled;

    /**
     * Without a block, Bukkit's event starts cancelled, while this one never does.
     */
    public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
        this.player = who;
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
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
