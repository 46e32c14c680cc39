/*
 * Subclasses give the constructor a set of block materials and a constructor reference that builds
 * a menu for a Player; each qualifying right-click builds a fresh menu and opens it through
 * GUIManager.
 */
package net.veltalix.code.enchantmentWorkbenchCore.gui;

import java.util.Set;
import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Opens a plugin menu in place of the vanilla screen when a player right-clicks one of the station's blocks.
 */
public abstract class StationClick implements Listener {

    private final Set<Material> blocks;
    private final Function<Player, BaseGUI> menu;

    protected StationClick(Set<Material> blocks, Function<Player, BaseGUI> menu) {
        this.blocks = blocks;
        this.menu = menu;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block pass, and the null check also guards the getType call
        // below.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;
        if (!blocks.contains(event.getClickedBlock().getType())) return;

        // Cancelling stops the block's own use.
        event.setCancelled(true);
        GUIManager.open(event.getPlayer(), menu.apply(event.getPlayer()));
    }
}
