/*
 * Reload subcommand: looks up this plugin by its registered name, re-runs core initialization with
 * the flag true, writes the default config only if missing, then replies with the configured
 * reload message.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import net.veltalix.code.enchantmentWorkbenchCore.EnchantmentWorkbenchCore;
import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandReload extends BaseCommand {

    public CommandReload()
    {
        super("reload");
        permission("enchantmentworkbench.command.reload");
    }

    @Override
    public void execute(CommandContext ctx) {
        // The cast requires the plugin to be loaded under the name EnchantmentWorkbench.
        JavaPlugin plugin = (JavaPlugin) Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench");

        EnchantmentWorkbenchCore.init(plugin, true);
        plugin.saveDefaultConfig();

        ctx.reply(ConfigReader.getConfigString("config.messages.config-reload"));
    }
}
