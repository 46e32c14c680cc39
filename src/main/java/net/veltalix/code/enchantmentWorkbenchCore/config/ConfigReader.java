/*
 * Reads typed values by dotted path, choosing the file from the path's first segment so callers
 * never name the file themselves. String and list values pass through ColorUtils before being
 * returned.
 */
package net.veltalix.code.enchantmentWorkbenchCore.config;

import java.util.List;

import net.veltalix.code.enchantmentWorkbenchCore.utils.ColorUtils;

public class ConfigReader {

    // The first path segment names the file, e.g. "config.check-update" -> "config.yml"
    private static String getFile(String path) {
        // Every path needs at least one dot, since without one indexOf returns -1 and substring
        // throws.
        return path.substring(0, path.indexOf(".")) + ".yml";
    }

    public static String getConfigString(String path) {
        return ColorUtils.getString(ConfigManager.get(getFile(path)).getString(path));
    }

    /**
     * A missing key gives Bukkit's default, 0.0 here and false for getConfigBoolean, so
     * containsKey is how to tell absence from a stored zero.
     */
    public static double getConfigNumber(String path) {
      return ConfigManager.get(getFile(path)).getDouble(path);
    }

    public static List<String> getConfigList(String path) {
        return ColorUtils.getList(ConfigManager.get(getFile(path)).getStringList(path));
    }

    public static List<Double> getConfigDoubleList(String path) {
        return ConfigManager.get(getFile(path)).getDoubleList(path);
    }

    public static List<Integer> getConfigIntList(String path) {
        return ConfigManager.get(getFile(path)).getIntegerList(path);
    }

    public static boolean getConfigBoolean(String path) {
        return ConfigManager.get(getFile(path)).getBoolean(path);
    }

    public static boolean containsKey(String path) {
        return ConfigManager.get(getFile(path)).contains(path);
    }
}
