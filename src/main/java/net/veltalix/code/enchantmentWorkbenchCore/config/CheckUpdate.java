/*
 * Compares the running plugin version with the newest version reported by a JSON endpoint whose
 * URL is read from config.yml, and logs both plus download pages when they differ. The check is
 * skipped when config.check-update is false. Any failure in fetching or parsing is reduced to one
 * warning so startup continues. The request runs on the calling thread with 5-second connect and
 * read timeouts.
 */
package net.veltalix.code.enchantmentWorkbenchCore.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;

public class CheckUpdate {

    public static void doCheck(String current) {
        if (!ConfigReader.getConfigBoolean("config.check-update")){
            return;
        }
        try {
            String version = getLatestVersion();
            // Strings are only compared for equality, so any difference is reported as an update,
            // e.g. a current "1.2.0" against a latest "1.1.0" still logs the notice.
            if (!current.equals(version)) {
                Bukkit.getLogger().info("A newer version of EnchantmentWorkbench is available");
                Bukkit.getLogger().info(() -> "Current version: " + current);
                Bukkit.getLogger().info(() -> "Latest version: " + version);
                Bukkit.getLogger().info("Modrinth: https://modrinth.com/plugin/enchantment-workbench");
                Bukkit.getLogger().info("SpigotMC: https://www.spigotmc.org/resources/135309");
            }
        } catch (Exception e) {
            Bukkit.getLogger().warning("Could not connect to Modrinth API to check updates");
        }
    }

    public static String getLatestVersion() throws Exception {

        URL url = new URL(ConfigManager.get("config.yml").getString("config.update-url"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);

        StringBuilder content = new StringBuilder();
        // Lines are joined without separators, which JSON parsing tolerates; disconnect sits in
        // finally so the connection is released even if reading throws.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String line;
            while ((line = in.readLine()) != null) {
                content.append(line);
            }
        } finally {
            conn.disconnect();
        }

        // Expects a JSON array whose first element is the latest release with a "version_number"
        // field; an empty array makes arr.get(0) throw, which doCheck catches.
        JsonArray arr = JsonParser.parseString(content.toString()).getAsJsonArray();
        JsonObject latest = arr.get(0).getAsJsonObject();

        return latest.get("version_number").getAsString();
    }
}
