/*
 * Holds the list of all enchantments gathered from the vanilla provider, cleared and rebuilt on
 * each init. Per-item lookups do not use that list and ask a fresh provider each time.
 */
package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import java.util.ArrayList;
import java.util.List;

import net.veltalix.code.enchantmentWorkbenchCore.enchant.Providers.VanillaEnchantProvider;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EnchantRegistry {

    private static final List<EnchantBase> enchants = new ArrayList<>();

    public static void init(JavaPlugin plugin) {
        plugin.getLogger().info("Init all enchantments.");
        enchants.clear();

        enchants.addAll(new VanillaEnchantProvider().getAllEnchantments());

        plugin.getLogger().info(() -> "EnchantmentWorkbench loaded "
                + enchants.size() + " enchantments.");
    }

    public static List<EnchantBase> getEnchantments(ItemStack item) {
        return new VanillaEnchantProvider().getEnchantments(item);
    }

    /**
     * Returns the backing list itself, so a caller's changes are seen by every other caller until
     * the next init clears it.
     */
    public static List<EnchantBase> getAll() {
        return enchants;
    }
}
