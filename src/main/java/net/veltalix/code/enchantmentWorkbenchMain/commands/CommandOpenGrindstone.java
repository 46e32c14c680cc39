/*
 * Grindstone subcommand, declared player-only and behind its own permission: opens a new
 * grindstone menu bound to the sending player through the GUI manager. A fresh menu instance is
 * created on every call.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.grindstone.GrindstoneMenu;

import org.bukkit.entity.Player;

public class CommandOpenGrindstone extends BaseCommand {

    public CommandOpenGrindstone()
    {
        super("grindstone");
        permission("enchantmentworkbench.command.open.grindstone");
        playerOnly();
    }

    @Override
    public void execute(CommandContext ctx) {
        Player player = ctx.player();
        GUIManager.open(player, new GrindstoneMenu(player));
    }
}
