package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * getAllEnchantments fills the registry once per init. getEnchantments is called anew for each
 * item lookup.
 */
public interface EnchantProvider {

    /**
     * Returns every enchantment supported by this provider.
     */
    List<EnchantBase> getAllEnchantments();

    /**
     * Returns the enchantments for the given item.
     */
    List<EnchantBase> getEnchantments(ItemStack item);

}
