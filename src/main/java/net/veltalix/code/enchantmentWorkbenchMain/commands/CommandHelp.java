/*
 * Help subcommand, behind its own permission: sends each line of the configured help message list
 * to the sender as a separate reply, in list order.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;

public class CommandHelp extends BaseCommand {

    public CommandHelp()
    {
        super("help");
        permission("enchantmentworkbench.command.help");
    }

    @Override
    public void execute(CommandContext ctx) {
        ConfigReader.getConfigList("config.messages.help")
                .forEach(ctx::reply);
    }
}
