// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plug-in's main class, with its data folder,
// the resources in its jar, its logger ("[Name] message") and its commands from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;

    // What a server's plug-in loader does before onEnable
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage("[" + getName() + "] " + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(Bukkit.getLogger());
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    // Copies a resource of the jar into the data folder; an existing file stays unless replace
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        // Returns quietly here, before the resource is looked up; Bukkit first throws for a
        // missing resource and logs a warning when the file exists.
        if (target.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + target + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
