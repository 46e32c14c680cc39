// Stand-in for the Bukkit API (org.bukkit.inventory.meta.EnchantmentStorageMeta): an enchanted book's stored
// enchantments, kept apart from the enchantments applied to the book itself.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {

    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeStoredEnchant(Enchantment enchantment);

    int getStoredEnchantLevel(Enchantment enchantment);

    Map<Enchantment, Integer> getStoredEnchants();
}
