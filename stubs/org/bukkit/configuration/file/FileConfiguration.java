// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): a tree of values read and written
// on dotted paths ("config.messages.help"). A missing path gives null, 0, false or an empty list, as on a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public abstract class FileConfiguration {

    protected final Map<String, Object> root = new LinkedHashMap<>();

    // Every path, sections before what they hold; only the top level unless deep
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(root, "", deep, keys);
        return keys;
    }

    private static void collectKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            String path = prefix + entry.getKey();
            keys.add(path);
            if (deep && entry.getValue() instanceof Map<?, ?> child) {
                collectKeys(child, path + ".", true, keys);
            }
        }
    }

    /**
     * A section's path gives a raw Map here, not the ConfigurationSection that Bukkit gives.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.compute(keys[i],
                    (key, old) -> old instanceof Map ? old : new LinkedHashMap<String, Object>());
        }
        // Null still leaves the empty sections the loop above made; Bukkit creates none for null.
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean bool && bool;
    }

    public List<String> getStringList(String path) {
        // Turns every element, maps and nulls too, into text; Bukkit keeps only strings and
        // wrapped primitives.
        return list(path).map(String::valueOf).toList();
    }

    public List<Double> getDoubleList(String path) {
        // Drops numeric strings, which Bukkit's list getters parse.
        return list(path).filter(Number.class::isInstance).map(value -> ((Number) value).doubleValue()).toList();
    }

    public List<Integer> getIntegerList(String path) {
        return list(path).filter(Number.class::isInstance).map(value -> ((Number) value).intValue()).toList();
    }

    private Stream<?> list(String path) {
        return get(path) instanceof List<?> list ? list.stream() : Stream.empty();
    }

    public abstract void save(File file) throws IOException;
}
