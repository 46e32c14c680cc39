/*
 * Maps item type names from types.yml, where each top-level key lists material names, to sets of
 * Materials, and answers which type an item belongs to.
 */
package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigManager;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class TypeRegistry {

    private static final Map<String, Set<Material>> types = new HashMap<>();

    public static void init() {
        types.clear();
        FileConfiguration cfg = ConfigManager.get("types.yml");
        for (String key : cfg.getKeys(false)) {
            List<String> list = cfg.getStringList(key);
            // Names are upper-cased and unknown ones are silently dropped, so "diamond_sword"
            // matches Material.DIAMOND_SWORD while a misspelled name just leaves the set smaller.
            Set<Material> mats = list.stream()
                    .map(String::toUpperCase)
                    .map(Material::matchMaterial)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            types.put(key, mats);
        }
    }

    public static String getType(ItemStack item) {
        if (item == null) return null;

        Material mat = item.getType();

        // Returns the first type whose set holds the material; HashMap order is unspecified, so a
        // material listed under two types may resolve to either. A null item or a material in no
        // type gives null.
        for (Map.Entry<String, Set<Material>> entry : types.entrySet()) {
            if (entry.getValue().contains(mat)) {
                return entry.getKey();
            }
        }

        return null;
    }
}
