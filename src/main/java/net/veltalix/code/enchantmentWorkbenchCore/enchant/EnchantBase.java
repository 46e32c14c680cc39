package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import org.bukkit.inventory.ItemStack;

/**
 * One enchantment as seen by the GUIs. A return of 0 from getLevel means the item does not have
 * it.
 */
public interface EnchantBase {

    /**
     * Unique internal ID.
     * Example: sharpness
     */
    String getId();

    /**
     * Display name used in GUIs.
     */
    String getDisplayName();

    /**
     * Maximum level of enchantment.
     */
    int getMaxLevel();

    /**
     * Current enchantment level on item.
     *
     * @return 0 if not present
     */
    int getLevel(ItemStack item);

    void apply(ItemStack item, int level);

    void remove(ItemStack item);

    boolean conflictsWith(EnchantBase other);

    boolean canApply(ItemStack item);
}
