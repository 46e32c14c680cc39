// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): an item's name, lore and applied enchantments.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Fewer methods than Bukkit's ItemMeta, which also has hasEnchant and hasLore.
 */
public interface ItemMeta extends Cloneable {

    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    Map<Enchantment, Integer> getEnchants();

    int getEnchantLevel(Enchantment enchantment);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment enchantment);

    void removeEnchantments();

    ItemMeta clone();
}
