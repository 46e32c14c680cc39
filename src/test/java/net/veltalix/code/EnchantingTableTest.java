/*
 * Covers the enchanting table menu: shift-clicking the player's first slot puts the item in slot
 * 4, and books from slot 19 on each offer one enchantment, with the next level in the lore and the
 * price charged on click. The tests cover step and direct modes, hidden disabled and conflicting
 * enchantments, maxed and unaffordable offers, and enchanted books.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class EnchantingTableTest extends PluginTest {

    @Test
    void clickingABookRaisesItsEnchantmentOneLevelForItsPrice() {
        run("give DIAMOND_SWORD", "/ew enchantingtable", "click 54 shift");
        assertEquals(Map.of(enchantment("sharpness"), 1), stored(slot(19)));

        String out = run("click 19");
        assertTrue(out.contains("sharpness is now level 1."), out);
        assertTrue(out.contains("BLOCK_ENCHANTMENT_TABLE_USE"), out);
        assertEquals(1, slot(4).getEnchantmentLevel(enchantment("sharpness")));
        // Level 1 costs 3 of the 30 levels.
        assertEquals(27, steve.getLevel());
        // The clicked book is not picked up, so the cursor stays empty.
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
        assertEquals(Map.of(enchantment("sharpness"), 2), stored(slot(19)));
    }

    @Test
    void directModeSellsTheMaxLevelInOneStep() {
        set("enchantingtable.mode-upgrade", false);
        run("give DIAMOND_SWORD sharpness=1", "/ew enchantingtable", "click 54 shift");
        assertEquals(Map.of(enchantment("sharpness"), 5), stored(slot(19)));
        assertEquals("§7sharpness 1 -> 5", slot(19).getItemMeta().getLore().get(0));

        assertTrue(run("click 19").contains("sharpness is now level 5."));
        assertEquals(5, slot(4).getEnchantmentLevel(enchantment("sharpness")));
        // The single step to level 5 costs 12 levels.
        assertEquals(30 - 12, steve.getLevel());
    }

    @Test
    void disabledConflictingMaxedAndUnaffordableEnchantmentsCannotBeBought() {
        set("enchantingtable.enchants-disabled.sword", List.of("knockback"));
        run("give DIAMOND_SWORD smite=1", "give DIAMOND_SWORD sharpness=5", "/ew enchantingtable", "click 54 shift");
        // Sharpness and bane of arthropods are missing as conflicts of smite, and knockback is
        // missing because it is disabled for swords.
        assertEquals(List.of("smite", "fire_aspect", "looting", "sweeping_edge", "unbreaking", "mending"), books());

        run("level 1");
        assertTrue(run("click 19").contains("You need 4.0 levels for that."));
        assertEquals(1, slot(4).getEnchantmentLevel(enchantment("smite")));
        assertEquals(1, steve.getLevel());

        // Back at 30 levels, the smite sword goes out and the sharpness 5 sword comes in; its book
        // reads Max level and changes nothing when clicked.
        run("level 30", "click 4 shift", "click 55 shift");
        assertEquals("§aMax level", slot(19).getItemMeta().getLore().get(1));
        run("click 19");
        assertEquals(5, slot(4).getEnchantmentLevel(enchantment("sharpness")));
        assertEquals(30, steve.getLevel());
    }

    @Test
    void anEnchantedBookShowsAndGetsItsStoredEnchantments() {
        run("give ENCHANTED_BOOK sharpness=2", "/ew enchantingtable", "click 54 shift");
        assertEquals("§7sharpness 2 -> 3", slot(33).getItemMeta().getLore().get(0));

        assertTrue(run("click 33").contains("sharpness is now level 3."));
        assertEquals(Map.of(enchantment("sharpness"), 3), stored(slot(4)));
        // On a book the bought level is stored rather than applied, so getEnchantments stays
        // empty.
        assertTrue(slot(4).getEnchantments().isEmpty());
        // Level 3 costs 7.
        assertEquals(30 - 7, steve.getLevel());

        // Slot 53 turns to the next page, where mending, already at level 1, shows at slot 21 as
        // maxed.
        run("click 4 shift", "give ENCHANTED_BOOK mending=1", "click 55 shift", "click 53");
        assertEquals(List.of("§7mending 1", "§aMax level"), slot(21).getItemMeta().getLore());
    }
}
