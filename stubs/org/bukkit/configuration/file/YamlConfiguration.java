// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): a FileConfiguration kept in YAML,
// read and written by SnakeYAML as on a server (comments are not kept).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // An unreadable or missing file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    // Reads the reader to the end and closes it, as on a server
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (reader) {
            // Bad YAML throws here, while Bukkit logs it instead.
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                map.forEach((key, value) -> configuration.root.put(String.valueOf(key), value));
            }
        } catch (IOException e) {
            // A reader that fails to close keeps what was read
        }
        return configuration;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders are not created here, unlike Bukkit.
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
