/*
 * Drives /ew through typed console lines: help under both command names, reloading edited config
 * files, opening a menu for another online player, the unknown, permission and player-only
 * replies, tab completion and vault pricing. edit rewrites a file in the plugin folder by plain
 * text replacement, so the text to replace must match the shipped file exactly.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.anvil.AnvilMenu;
import net.veltalix.code.enchantmentWorkbenchMain.grindstone.GrindstoneMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    static final String UNKNOWN = "Unknown command. Type /ew help for help.";

    @Test
    void helpPrintsTheHelpLinesUnderBothNames() {
        String out = run("/ew help", "/enchantmentworkbench help");
        // Splitting on the header yields one more piece than there are headers, so subtracting 1
        // counts them; 2 means each name printed the help once.
        assertEquals(2, out.split("EnchantmentWorkbench commands:").length - 1, out);
        assertTrue(out.contains("/ew reload - reload the configuration"), out);
    }

    void edit(String file, String from, String to) throws Exception {
        Path path = folder.toPath().resolve("plugins/EnchantmentWorkbench/" + file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    @Test
    void reloadReadsPricesAndLayoutsEditedInTheFiles() throws Exception {
        // Each menu opens once with the shipped layout before the files change
        run("/ew enchantingtable", "/ew grindstone", "/ew anvil", "close");
        // The list is read by target level: it priced sharpness level 1 at 3 before, and after
        // this edit entry 1 is 9.
        edit("enchantingtable.yml", "[0, 3, 5, 7, 9, 12]", "[0, 9]");
        // Putting 10 before 19 makes slot 10 the first book slot in both menus, which is where the
        // reloaded layout is checked below.
        edit("enchantingtable.yml", "slots: [19,", "slots: [10, 19,");
        edit("grindstone.yml", "slots: [19,", "slots: [10, 19,");
        // Moving the instruction to slot 22 is what the red pane checked after reload shows.
        edit("anvil.yml", "instruction: 31", "instruction: 22");

        assertTrue(run("/ew reload").contains("Configuration reloaded."));
        run("give DIAMOND_SWORD", "/ew enchantingtable", "click 54 shift");
        assertEquals("§7Price: §a9.0 levels", slot(10).getItemMeta().getLore().get(1));
        run("close", "give DIAMOND_SWORD sharpness=1", "/ew grindstone", "click 55 shift");
        assertEquals(Map.of(enchantment("sharpness"), 1), stored(slot(10)));
        run("close", "/ew anvil");
        assertEquals(Material.RED_STAINED_GLASS_PANE, slot(22).getType());
    }

    @Test
    void openOpensAMenuForAnotherOnlinePlayer() {
        assertTrue(run("console ew open anvil Steve").contains("[to console] Menu opened for the player."));
        assertInstanceOf(AnvilMenu.class, GUIManager.get(steve));

        run("close", "player Alex");
        assertTrue(run("console ew open grindstone Alex").contains("Alex opened \"Grindstone\""));
        assertInstanceOf(GrindstoneMenu.class, GUIManager.get(Bukkit.getPlayerExact("Alex")));

        run("player Steve");
        // Without a player name, or with an unknown menu name, open answers with the
        // unknown-command reply.
        assertTrue(run("/ew open anvil").contains(UNKNOWN));
        assertTrue(run("/ew open chest Alex").contains(UNKNOWN));
        assertTrue(run("/ew open anvil Herobrine").contains("That player is not online."));
    }

    @Test
    void subCommandsAnswerUnknownNoPermissionAndPlayerOnlyAndComplete() {
        assertTrue(run("/ew nothing").contains(UNKNOWN));
        assertTrue(run("/ew").contains(UNKNOWN));
        assertTrue(run("console ew anvil").contains("[to console] Only a player can use this command."));
        // Completions follow registration order, since the manager keeps its commands in a
        // LinkedHashMap.
        assertTrue(run("tab ew ").contains("reload, enchantingtable, anvil, grindstone, open, help"));
        assertTrue(run("tab ew open an").contains("anvil"));
        assertTrue(run("tab ew open anvil ").contains("Steve"));

        run("deop");
        assertTrue(run("/ew reload").contains("You don't have permission to do that."));
        assertTrue(run("/ew help").contains("EnchantmentWorkbench commands:"));
        // After deop, reload is refused, and reload and open drop out of the completions while
        // help still works.
        assertTrue(run("tab ew ").contains("enchantingtable, anvil, grindstone, help"));
    }

    @Test
    void aVaultPriceIsTakenFromTheBalanceInsteadOfLevels() {
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        set("enchantingtable.default.price.type", "vault");
        run("money 100", "give DIAMOND_SWORD", "/ew enchantingtable", "click 54 shift", "click 20");
        assertEquals(1, slot(4).getEnchantmentLevel(enchantment("smite")));
        // Smite level 1 costs 2, which comes from the balance of 100 while the 30 levels stay.
        assertEquals(98, economy.getBalance(steve));
        assertEquals(30, steve.getLevel());

        run("money 1");
        // Smite now holds slot 19, since sharpness dropped out as its conflict, so this click
        // offers smite 2 at 4, above the balance of 1.
        assertTrue(run("click 19").contains("You need 4.0 levels for that."));
        assertEquals(1, slot(4).getEnchantmentLevel(enchantment("smite")));
    }
}
