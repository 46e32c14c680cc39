/*
 * Loads a fixed set of YAML files from the plugin's data folder into a map keyed by file name,
 * first writing out the bundled copy when a file is absent. Each loaded file is merged with its
 * bundled default. Keys missing from the user's copy are filled in and the file is saved, while
 * existing values are kept. init must run before get, since get only returns what init placed in
 * the map.
 */
package net.veltalix.code.enchantmentWorkbenchCore.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    /**
     * Set by init and used by load to find the data folder and bundled resources.
     */
    private static JavaPlugin plugin;

    private static final Map<String, FileConfiguration> configs = new HashMap<>();

    public static void init(JavaPlugin pl) {
        plugin = pl;
        load("config.yml");
        load("enchantingtable.yml");
        load("grindstone.yml");
        load("anvil.yml");
        load("types.yml");
        load("conflict.yml");
    }

    /**
     * Keys are exact file names such as "config.yml"; a name that was never loaded yields null.
     */
    public static FileConfiguration get(String name) {
        return configs.get(name);
    }

    private static void load(String fileName) {

        File file = new File(plugin.getDataFolder(), fileName);

        if (!file.exists()) {
            // Copies the bundled resource without overwriting, so a fresh copy then has no missing
            // keys for the merge below.
            plugin.saveResource(fileName, false);
        }

        FileConfiguration configuration =
                YamlConfiguration.loadConfiguration(file);

        InputStream defaultStream = plugin.getResource(fileName);

        if (defaultStream != null) {

            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaultStream));

            // Add keys present in the bundled default but missing from the user's file
            boolean changed = false;
            // getKeys(true) walks every nested path, so a new leaf inside an existing section is
            // added without touching its siblings.
            for (String key : defaultConfig.getKeys(true)) {
                if (!configuration.contains(key)) {
                    configuration.set(key, defaultConfig.get(key));
                    changed = true;
                }
            }

            if (changed) {
                try {
                    configuration.save(file);
                    plugin.getLogger().info(() -> fileName + " config file updated. New keys have been added. Please make sure edit the values to your needs.");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A later init replaces each entry, so a reload picks up edits made on disk.
        configs.put(fileName, configuration);
    }
}
