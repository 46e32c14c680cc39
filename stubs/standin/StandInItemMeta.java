// Stand-in for a server's item meta (what CraftBukkit's CraftMetaItem is on a real server): name, lore, applied
// enchantments and damage; Book adds an enchanted book's stored enchantments.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements Damageable {

    private String displayName;
    private List<String> lore;
    private int damage;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    // The meta a new stack of this type starts with: none for AIR
    public static ItemMeta of(Material type) {
        if (type == Material.AIR) {
            return null;
        }
        return type == Material.ENCHANTED_BOOK ? new Book() : new StandInItemMeta();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * Gives the live list, not a copy as Bukkit does, so a caller's changes reach this meta.
     */
    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    /**
     * The flag is ignored and any level stored; true only when the enchantment is new, while
     * Bukkit also answers true for a changed level and refuses an out-of-range level without the
     * flag.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public void removeEnchantments() {
        enchants.clear();
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.enchants = getEnchants();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return (displayName == null || displayName.isBlank() ? "" : " \"" + displayName + "\"")
                + (lore == null || lore.isEmpty() ? "" : " lore" + lore)
                + (enchants.isEmpty() ? "" : " enchants" + enchants)
                + (damage == 0 ? "" : " damage=" + damage);
    }

    public static class Book extends StandInItemMeta implements EnchantmentStorageMeta {

        private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        /**
         * Like addEnchant here: flag ignored, true only when new.
         */
        @Override
        public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            return stored.put(enchantment, level) == null;
        }

        @Override
        public boolean removeStoredEnchant(Enchantment enchantment) {
            return stored.remove(enchantment) != null;
        }

        @Override
        public int getStoredEnchantLevel(Enchantment enchantment) {
            return stored.getOrDefault(enchantment, 0);
        }

        @Override
        public Map<Enchantment, Integer> getStoredEnchants() {
            return new LinkedHashMap<>(stored);
        }

        @Override
        public Book clone() {
            Book copy = (Book) super.clone();
            copy.stored = getStoredEnchants();
            return copy;
        }

        @Override
        public String toString() {
            return super.toString() + (stored.isEmpty() ? "" : " stored" + stored);
        }
    }
}
