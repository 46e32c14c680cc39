/*
 * Builds a symmetric conflict map from conflict.yml, where each top-level key names a group of
 * mutually exclusive enchantment ids. Each id is linked to all other ids in its group. An id
 * listed in several groups collects the union of their members. init clears both maps first, so it
 * can rerun on reload.
 */
package net.veltalix.code.enchantmentWorkbenchCore.enchant;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigManager;

import org.bukkit.configuration.file.FileConfiguration;

public class ConflictRegistry {

    /**
     * Group name to its lower-cased member ids.
     */
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Set<String>> conflicts = new HashMap<>();

    public static void init() {
        groups.clear();
        conflicts.clear();

        FileConfiguration cfg = ConfigManager.get("conflict.yml");
        for (String group : cfg.getKeys(false)) {
            List<String> list = cfg.getStringList(group);

            Set<String> enchants = list.stream()
                    .map(String::toLowerCase)
                    .collect(Collectors.toSet());

            groups.put(group, enchants);

            // Example: a group [sharpness, smite, bane_of_arthropods] gives sharpness -> {smite,
            // bane_of_arthropods} and likewise for the other two; an id is never recorded as
            // conflicting with itself.
            for (String enchant : enchants) {
                conflicts.putIfAbsent(enchant, new HashSet<>());
                for (String other : enchants) {
                    if (!other.equals(enchant)) {
                        conflicts.get(enchant).add(other);
                    }
                }
            }
        }
    }

    public static boolean conflicts(String enchant1, String enchant2) {

        enchant1 = normalize(enchant1);
        enchant2 = normalize(enchant2);

        return conflicts.getOrDefault(enchant1, Collections.emptySet())
                .contains(enchant2);
    }

    public static Set<String> getConflicts(String enchant) {
        enchant = normalize(enchant);
        // Returns the stored set itself or an immutable empty set, so callers must not modify the
        // result.
        return conflicts.getOrDefault(enchant, Collections.emptySet());
    }

    // Lower-cases the id and strips a namespace prefix such as "minecraft:"
    private static String normalize(String id) {
        id = id.toLowerCase();
        if (id.contains(":")) {
            // Keeps the part after the colon, e.g. "minecraft:sharpness" becomes "sharpness".
            id = id.split(":")[1];
        }
        return id;
    }
}
