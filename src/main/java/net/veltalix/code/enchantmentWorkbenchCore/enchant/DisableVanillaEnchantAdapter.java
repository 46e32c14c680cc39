/*
 * Wraps a Bukkit Enchantment so it can be handled through EnchantBase, using the key without its
 * namespace as both id and display name. Levels are applied unsafely, so they may exceed the
 * vanilla maximum.
 */
package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class DisableVanillaEnchantAdapter implements EnchantBase {

    private final Enchantment enchant;

    public DisableVanillaEnchantAdapter(Enchantment enchant) {
        this.enchant = enchant;
    }

    @Override
    public String getId() {
        return enchant.getKey().getKey();
    }

    @Override
    public String getDisplayName() {
        return enchant.getKey().getKey();
    }

    @Override
    public int getMaxLevel() {
        return enchant.getMaxLevel();
    }

    @Override
    public int getLevel(ItemStack item) {
        return item.getEnchantmentLevel(enchant);
    }

    @Override
    public void apply(ItemStack item, int level) {
        // addUnsafeEnchantment ignores level limits and item suitability; canApply and getMaxLevel
        // are the checks this class offers.
        item.addUnsafeEnchantment(enchant, level);
    }

    @Override
    public void remove(ItemStack item) {
        item.removeEnchantment(enchant);
    }

    @Override
    public boolean conflictsWith(EnchantBase other) {
        // Only two wrapped vanilla enchantments are compared; any other EnchantBase is reported as
        // compatible here.
        if (other instanceof DisableVanillaEnchantAdapter vanilla) {
            return enchant.conflictsWith(vanilla.enchant);
        }
        return false;
    }

    @Override
    public boolean canApply(ItemStack item) {
        // Enchanted books are accepted for any enchantment before the item-type check.
        if(item.getType() == Material.ENCHANTED_BOOK) return true;
        return enchant.canEnchantItem(item);
    }
}
