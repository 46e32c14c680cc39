/*
 * Enchanting-table subcommand, declared player-only and behind its own permission: opens a new
 * enchanting-table menu bound to the sending player through the GUI manager. A fresh menu, and its
 * config-read layout, is created on every call.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.enchanting_table.EnchantingTableMenu;

import org.bukkit.entity.Player;

public class CommandOpenEnchantingTable extends BaseCommand {

    public CommandOpenEnchantingTable()
    {
        super("enchantingtable");
        permission("enchantmentworkbench.command.open.enchantingtable");
        playerOnly();
    }

    @Override
    public void execute(CommandContext ctx) {
        Player player = ctx.player();
        GUIManager.open(player, new EnchantingTableMenu(player));
    }
}
