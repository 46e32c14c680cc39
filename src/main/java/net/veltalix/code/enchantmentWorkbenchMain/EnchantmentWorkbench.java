/*
 * Plugin entry point: on enable it initializes the shared core, writes the default config,
 * registers click listeners for the three workbench menus, and binds one command manager to two
 * command names. That manager dispatches to the six registered subcommands and also serves tab
 * completion under either name.
 */
package net.veltalix.code.enchantmentWorkbenchMain;

import java.util.List;

import net.veltalix.code.enchantmentWorkbenchCore.EnchantmentWorkbenchCore;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandManager;
import net.veltalix.code.enchantmentWorkbenchMain.anvil.AnvilClick;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandHelp;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandOpenAnvil;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandOpenEnchantingTable;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandOpenGrindstone;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandOpenOthers;
import net.veltalix.code.enchantmentWorkbenchMain.commands.CommandReload;
import net.veltalix.code.enchantmentWorkbenchMain.enchanting_table.EnchantingTableClick;
import net.veltalix.code.enchantmentWorkbenchMain.grindstone.GrindstoneClick;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class EnchantmentWorkbench extends JavaPlugin {

    @Override
    public void onEnable()
    {
        // Core initialization runs first and with false here, while the reload subcommand calls
        // the same init again with true.
        EnchantmentWorkbenchCore.init(this, false);
        // saveDefaultConfig copies the bundled config.yml only when no config file exists yet, so
        // an edited file is kept.
        saveDefaultConfig();

        // Listeners
        listeners();

        // Commands
        commands();
    }

    @Override
    public void onDisable() {

    }

    /**
     * One listener per menu kind, each given this plugin instance.
     */
    public void listeners()
    {
        Bukkit.getPluginManager().registerEvents(new EnchantingTableClick(this), this);
        Bukkit.getPluginManager().registerEvents(new GrindstoneClick(this), this);
        Bukkit.getPluginManager().registerEvents(new AnvilClick(this), this);
    }

    public void commands()
    {
        CommandManager commandManager = new CommandManager();
        commandManager.register(new CommandReload());
        commandManager.register(new CommandOpenEnchantingTable());
        commandManager.register(new CommandOpenAnvil());
        commandManager.register(new CommandOpenGrindstone());
        commandManager.register(new CommandOpenOthers());
        commandManager.register(new CommandHelp());

        // Both names must be declared in the plugin description for getCommand to find them; they
        // share one manager instance, so subcommands behave the same under either name.
        List.of("enchantmentworkbench", "ew")
                .forEach(cmd -> {
                    PluginCommand command = getCommand(cmd);

                    command.setExecutor(commandManager);
                    command.setTabCompleter(commandManager);
                });
    }
}
