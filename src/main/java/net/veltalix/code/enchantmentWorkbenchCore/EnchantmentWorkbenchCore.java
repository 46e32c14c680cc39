/*
 * Bootstraps the plugin's shared state in dependency order. Configuration files load first,
 * because the enchantment, type and conflict registries read from them. Next the experience
 * currency is added, along with a Vault-backed currency if an economy service is registered.
 * Listener registration, the enable message and the update check run only on a first start, not on
 * reload.
 */
package net.veltalix.code.enchantmentWorkbenchCore;

import net.milkbowl.vault.economy.Economy;
import net.veltalix.code.enchantmentWorkbenchCore.config.CheckUpdate;
import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigManager;
import net.veltalix.code.enchantmentWorkbenchCore.economy.CurrencyManager;
import net.veltalix.code.enchantmentWorkbenchCore.economy.Exp;
import net.veltalix.code.enchantmentWorkbenchCore.economy.Vault;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.ConflictRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.EnchantRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.TypeRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class EnchantmentWorkbenchCore {

    public static void init(JavaPlugin plugin, boolean reloading) {
        ConfigManager.init(plugin);
        EnchantRegistry.init(plugin);
        TypeRegistry.init();
        ConflictRegistry.init();

        CurrencyManager.register(new Exp());
        setupVault();

        // On reload the GUI listener is already registered, and registering a new instance again
        // would make each event handled twice.
        if (!reloading) {
            Bukkit.getPluginManager().registerEvents(new GUIListener(), plugin);
            plugin.getLogger().info("EnchantmentWorkbenchCore has been enabled.");
            CheckUpdate.doCheck(plugin.getDescription().getVersion());
        }
    }

    /**
     * Looks up the Economy service through Bukkit's services manager; with no provider registered
     * nothing is added and only the experience currency is available.
     */
    public static void setupVault() {
        RegisteredServiceProvider<Economy> rsp =
                Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp != null) {
            CurrencyManager.register(new Vault(rsp.getProvider()));
        }
    }
}
