// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the vanilla 1.21 enchantments, the level each
// stops at, the kinds of item each goes on (by the end of the material's name; "*" for anything that wears out) and
// the exclusive sets that keep some of them apart.
package org.bukkit.enchantments;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public final class Enchantment {

    private static final Map<String, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final String ARMOR = "HELMET CHESTPLATE LEGGINGS BOOTS";
    private static final String MINING = "PICKAXE AXE SHOVEL HOE";

    static {
        add("protection", 4, ARMOR, "protection");
        add("fire_protection", 4, ARMOR, "protection");
        add("blast_protection", 4, ARMOR, "protection");
        add("projectile_protection", 4, ARMOR, "protection");
        add("feather_falling", 4, "BOOTS", "");
        add("respiration", 3, "HELMET", "");
        add("aqua_affinity", 1, "HELMET", "");
        add("thorns", 3, ARMOR, "");
        add("depth_strider", 3, "BOOTS", "boots");
        add("frost_walker", 2, "BOOTS", "boots");
        add("soul_speed", 3, "BOOTS", "");
        add("swift_sneak", 3, "LEGGINGS", "");
        add("binding_curse", 1, ARMOR + " ELYTRA", "");
        add("sharpness", 5, "SWORD AXE", "damage");
        add("smite", 5, "SWORD AXE MACE", "damage");
        add("bane_of_arthropods", 5, "SWORD AXE MACE", "damage");
        add("knockback", 2, "SWORD", "");
        add("fire_aspect", 2, "SWORD MACE", "");
        add("looting", 3, "SWORD", "");
        add("sweeping_edge", 3, "SWORD", "");
        add("efficiency", 5, MINING + " SHEARS", "");
        add("silk_touch", 1, MINING, "mining");
        add("fortune", 3, MINING, "mining");
        add("unbreaking", 3, "*", "");
        add("mending", 1, "*", "bow");
        add("vanishing_curse", 1, "*", "");
        add("power", 5, "BOW", "");
        add("punch", 2, "BOW", "");
        add("flame", 1, "BOW", "");
        add("infinity", 1, "BOW", "bow");
        add("multishot", 1, "CROSSBOW", "crossbow");
        add("piercing", 4, "CROSSBOW", "crossbow");
        add("quick_charge", 3, "CROSSBOW", "");
        add("loyalty", 3, "TRIDENT", "loyalty");
        add("impaling", 5, "TRIDENT", "damage");
        add("riptide", 3, "TRIDENT", "loyalty channeling");
        add("channeling", 1, "TRIDENT", "channeling");
        add("luck_of_the_sea", 3, "FISHING_ROD", "");
        add("lure", 3, "FISHING_ROD", "");
        add("density", 5, "MACE", "damage");
        add("breach", 4, "MACE", "damage");
        add("wind_burst", 3, "MACE", "");
    }

    private final NamespacedKey key;
    private final int maxLevel;
    private final List<String> targets;
    private final List<String> exclusiveSets;

    private Enchantment(String key, int maxLevel, String targets, String exclusiveSets) {
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
        this.targets = List.of(targets.split(" "));
        this.exclusiveSets = exclusiveSets.isEmpty() ? List.of() : List.of(exclusiveSets.split(" "));
    }

    private static void add(String key, int maxLevel, String targets, String exclusiveSets) {
        BY_KEY.put(key, new Enchantment(key, maxLevel, targets, exclusiveSets));
    }

    public static Enchantment[] values() {
        return BY_KEY.values().toArray(new Enchantment[0]);
    }

    // Takes the key, such as "sharpness"
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_KEY.get(name.toLowerCase());
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * An enchantment never conflicts with itself here, while a server reports true for the same
     * one; the exclusive sets are fixed here rather than read from data-pack tags.
     */
    public boolean conflictsWith(Enchantment other) {
        return other != this && !Collections.disjoint(exclusiveSets, other.exclusiveSets);
    }

    /**
     * A server decides by the enchantment's supported-items tag, not by material names or
     * durability, so items outside the name patterns can differ.
     */
    public boolean canEnchantItem(ItemStack item) {
        String name = item.getType().name();
        return targets.contains("*")
                ? item.getType().getMaxDurability() > 0
                : targets.stream().anyMatch(target -> name.equals(target) || name.endsWith("_" + target));
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
