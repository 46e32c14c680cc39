/*
 * Checks the first start and how the menus look: the boot log lines, the six config files written
 * into the plugin folder, and a second start that keeps edited values while putting back a deleted
 * key. It then checks each menu's title, decoration panes and controls at fixed slots.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void startWritesTheSixFilesAndTheNextStartKeepsEditsAndRestoresDeletedKeys() throws Exception {
        // No run has happened yet, so the buffer still holds everything printed while booting.
        String log = output.toString();
        assertTrue(log.contains("Init all enchantments."), log);
        assertTrue(log.contains("EnchantmentWorkbench loaded 42 enchantments."), log);
        assertTrue(log.contains("EnchantmentWorkbenchCore has been enabled."), log);
        File data = new File(folder, "plugins/EnchantmentWorkbench");
        for (String file : List.of("config.yml", "enchantingtable.yml", "grindstone.yml", "anvil.yml", "types.yml", "conflict.yml")) {
            assertTrue(new File(data, file).isFile(), file);
        }

        Path table = data.toPath().resolve("enchantingtable.yml");
        // Changes the enchanting table title and deletes the sound key line, then boots again on
        // the same folder.
        Files.writeString(table, Files.readString(table)
                .replace("title: \"&5Enchanting Table\"", "title: \"Workbench\"")
                .replace("      use: BLOCK_ENCHANTMENT_TABLE_USE\n", ""));
        boot();

        // The second start wrote the deleted key back, while the title edit survives and names the
        // opened menu.
        assertTrue(Files.readString(table).contains("use: BLOCK_ENCHANTMENT_TABLE_USE"));
        assertTrue(run("/ew enchantingtable").contains("Steve opened \"Workbench\""));
    }

    @Test
    void eachMenuOpensWithItsTitleDecorationAndControls() {
        assertTrue(run("/ew enchantingtable").contains("Steve opened \"Enchanting Table\""));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(0).getType());
        // Slot 53 is the arrow that EnchantingTableTest clicks to reach the next page.
        assertEquals(Material.ARROW, slot(45).getType());
        assertEquals(Material.ARROW, slot(53).getType());

        assertTrue(run("close", "/ew grindstone").contains("Steve opened \"Grindstone\""));
        assertEquals(Material.ARROW, slot(45).getType());
        assertEquals(Material.GRINDSTONE, slot(49).getType());

        assertTrue(run("close", "/ew anvil").contains("Steve opened \"Anvil\""));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, slot(13).getType());
        assertEquals(List.of("§7Put an item on the left and one on the right"), slot(31).getItemMeta().getLore());
    }
}
