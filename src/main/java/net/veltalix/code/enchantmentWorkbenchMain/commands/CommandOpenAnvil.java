/*
 * Anvil subcommand, declared player-only and behind its own permission: opens a new anvil menu
 * bound to the sending player through the GUI manager. The menu is built per call, so nothing is
 * shared between uses.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.anvil.AnvilMenu;

import org.bukkit.entity.Player;

public class CommandOpenAnvil extends BaseCommand {

    public CommandOpenAnvil()
    {
        super("anvil");
        permission("enchantmentworkbench.command.open.anvil");
        playerOnly();
    }

    @Override
    public void execute(CommandContext ctx) {
        Player player = ctx.player();
        GUIManager.open(player, new AnvilMenu(player));
    }
}
