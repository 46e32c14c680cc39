/*
 * Before each test a new server boots on a fresh temporary folder and prints into an output buffer
 * that run reads, and steve holds the player already online. The helpers read the open menu's
 * slots and book enchantments, and set writes values into the loaded configs.
 */
package net.veltalix.code;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigManager;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Boots the plugin on the stand-in server, as the start command does, with Steve online (level 30, operator).
 */
abstract class PluginTest {

    @TempDir
    File folder;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;
    Player steve;

    @BeforeEach
    void boot() throws Exception {
        // Calling boot again starts another server on the same folder, which StartTest uses to
        // check a second start.
        server = new StandInServer(folder, new PrintStream(output, true));
        steve = Bukkit.getPlayerExact("Steve");
    }

    // Runs console lines as a person types them; gives what they printed
    String run(String... lines) {
        // Resetting first means the result holds only what these lines printed; before any run,
        // the buffer still holds the startup log.
        output.reset();
        for (String line : lines) {
            server.execute(line);
        }
        return output.toString();
    }

    ItemStack slot(int slot) {
        return GUIManager.get(steve).getInventory().getItem(slot);
    }

    static Enchantment enchantment(String key) {
        return Enchantment.getByName(key);
    }

    static Map<Enchantment, Integer> stored(ItemStack book) {
        return ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants();
    }

    // The enchantments of the books the open menu shows, in slot order
    List<String> books() {
        Inventory menu = GUIManager.get(steve).getInventory();
        // Starting at 5 skips item slot 4, so the item being worked on is not counted even when it
        // is an enchanted book.
        return IntStream.range(5, menu.getSize()).mapToObj(menu::getItem)
                .filter(item -> item != null && item.getType() == Material.ENCHANTED_BOOK)
                .flatMap(book -> stored(book).keySet().stream().map(Enchantment::toString))
                .toList();
    }

    static void set(String path, Object value) {
        // The first path segment names the file, so "anvil.levels.sharpness" is set, full path
        // included, in anvil.yml.
        ConfigManager.get(path.substring(0, path.indexOf('.')) + ".yml").set(path, value);
    }
}
