package net.veltalix.code.enchantmentWorkbenchCore.enchant.Providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import net.veltalix.code.enchantmentWorkbenchCore.enchant.EnchantBase;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.EnchantProvider;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

/**
 * A provider for vanilla Minecraft enchantments.
 * This provider wraps the Bukkit Enchantment API and includes a {@link VanillaEnchantAdapter}
 * to bridge it with the plugin's {@link EnchantBase} interface.
 */
public class VanillaEnchantProvider implements EnchantProvider {

    /**
     * Retrieves all registered Minecraft enchantments from the Bukkit registry.
     * It iterates through all known enchantments and wraps each one with a distinct key
     * in a {@link VanillaEnchantAdapter}.
     *
     * @return A {@link List} of all vanilla enchantments as {@link EnchantBase} objects.
     */
    @Override
    public List<EnchantBase> getAllEnchantments() {
        List<EnchantBase> enchants = new ArrayList<>();
        // Dedupes on the key path alone, so two enchantments with the same path in different
        // namespaces yield only the first in registry order.
        List<String> keys = new ArrayList<>();
        for (Enchantment e : Enchantment.values()) {
            // A linear scan per enchantment is quadratic but bounded by the registry size.
            if (keys.contains(e.getKey().getKey())) {
                continue;
            }
            keys.add(e.getKey().getKey());
            // Levels are not carried; an adapter reads its level from an item via getLevel.
            enchants.add(new VanillaEnchantAdapter(e));
        }
        return enchants;
    }

    /**
     * Retrieves the vanilla enchantments currently applied to a specific item.
     * This method handles both regular items and enchanted books.
     *
     * @param item The {@link ItemStack} to inspect.
     * @return A {@link List} of {@link EnchantBase} objects found on the item.
     */
    @Override
    public List<EnchantBase> getEnchantments(ItemStack item) {
        List<EnchantBase> result = new ArrayList<>();

        // The logic differs based on whether the item is an enchanted book or a regular item.
        Set<Map.Entry<Enchantment, Integer>> rawEnchants = (item.getType() == Material.ENCHANTED_BOOK)
                // For enchanted books, enchantments are stored in EnchantmentStorageMeta.
                ? ((EnchantmentStorageMeta) item.getItemMeta()).getStoredEnchants().entrySet()
                // For all other items, enchantments are applied directly.
                : item.getEnchantments().entrySet();

        // Only the enchantment is kept from each entry; the level value is discarded.
        for (Map.Entry<Enchantment, Integer> entry : rawEnchants) {
            result.add(new VanillaEnchantAdapter(entry.getKey()));
        }

        return result;
    }

    /**
     * An adapter class that wraps a Bukkit {@link Enchantment} object and makes it compatible
     * with the plugin's generic {@link EnchantBase} interface. It includes logic specific
     * to vanilla enchantments, such as conflict checking and interaction with {@link EnchantmentStorageMeta}.
     */
    @Data
    public class VanillaEnchantAdapter implements EnchantBase {
        private final Enchantment enchant;

        public VanillaEnchantAdapter(Enchantment enchant) {
            this.enchant = enchant;
        }

        @Override
        public String getId() {
            // The id is the namespace-less key path, the same value used for deduplication in
            // getAllEnchantments.
            return enchant.getKey().getKey();
        }

        @Override
        public String getDisplayName() {
            // The raw key path, not a translated name.
            return enchant.getKey().getKey();
        }

        @Override
        public int getMaxLevel() {
            return enchant.getMaxLevel();
        }

        /**
         * Gets the current level of this enchantment on the item.
         * Handles both regular items and enchanted books.
         */
        @Override
        public int getLevel(ItemStack item) {
            // Both lookups return 0 when the enchantment is absent. Books are read only from their
            // stored enchantments.
            return (item.getType() == Material.ENCHANTED_BOOK)
                    ? ((EnchantmentStorageMeta) item.getItemMeta()).getStoredEnchantLevel(enchant)
                    : item.getEnchantmentLevel(enchant);
        }

        /**
         * Applies this enchantment to the item using
         * {@link ItemStack#addUnsafeEnchantment(Enchantment, int)}, which allows for levels
         * beyond the vanilla maximum. On an enchanted book it is stored in its
         * {@link EnchantmentStorageMeta}, unsafe levels allowed too.
         */
        @Override
        public void apply(ItemStack item, int level) {
            if (item.getType() == Material.ENCHANTED_BOOK) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
                // The true flag lifts the level restriction, matching addUnsafeEnchantment on
                // regular items.
                meta.addStoredEnchant(enchant, level, true);
                // getItemMeta returns a copy, so the change is lost unless it is written back.
                item.setItemMeta(meta);
            } else {
                item.addUnsafeEnchantment(enchant, level);
            }
        }

        /**
         * Removes this enchantment from the item.
         * Handles both regular items and enchanted books.
         */
        @Override
        public void remove(ItemStack item) {
            if (item.getType() == Material.ENCHANTED_BOOK) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
                meta.removeStoredEnchant(enchant);
                // Written back for the same reason as in apply.
                item.setItemMeta(meta);
            } else {
                item.removeEnchantment(enchant);
            }
        }

        /**
         * Checks if this vanilla enchantment conflicts with another enchantment.
         * Conflict is only possible if the other enchantment is also a vanilla one.
         *
         * @param other The {@link EnchantBase} to check against.
         * @return True if the two enchantments are vanilla and conflicting, false otherwise.
         */
        @Override
        public boolean conflictsWith(EnchantBase other) {
            // Conflicts are only resolved between two vanilla adapters; custom enchants always
            // report no conflict here.
            if (other instanceof VanillaEnchantAdapter v) {
                return enchant.conflictsWith(v.enchant);
            }
            // A vanilla enchant cannot conflict with a custom one (as far as Bukkit is concerned).
            return false;
        }

        /**
         * Checks if this enchantment can be applied to the given item.
         * Enchanted books can always be targets for enchantment operations.
         */
        @Override
        public boolean canApply(ItemStack item) {
            // Books skip canEnchantItem, so any vanilla enchantment can be placed on one.
            return item.getType() == Material.ENCHANTED_BOOK || enchant.canEnchantItem(item);
        }
    }
}
