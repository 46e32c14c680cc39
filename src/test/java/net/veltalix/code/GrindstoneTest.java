/*
 * Covers the grindstone menu: for the item in slot 4, it lists one book per removable enchantment
 * from slot 19 on. Clicking a book removes that enchantment for its price, and slot 49 clears them
 * all for the sum of the listed prices. The curses used here are not listed and stay on the item.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class GrindstoneTest extends PluginTest {

    @Test
    void clickingABookRemovesItsEnchantmentForItsPrice() {
        run("give DIAMOND_SWORD sharpness=3 unbreaking=2", "/ew grindstone", "click 54 shift");
        assertEquals(List.of("sharpness", "unbreaking"), books());

        assertTrue(run("click 19").contains("sharpness removed."));
        assertEquals(Map.of(enchantment("unbreaking"), 2), slot(4).getEnchantments());
        // Removing sharpness costs 3 of the 30 levels.
        assertEquals(27, steve.getLevel());
        assertEquals(List.of("unbreaking"), books());
    }

    @Test
    void clearAllRemovesEveryEnchantmentForTheSumOfThePricesShown() {
        run("give DIAMOND_SWORD sharpness=3 unbreaking=2", "/ew grindstone", "click 54 shift");
        // 5 is sharpness's 3 plus unbreaking's 2.
        assertEquals("§7Price: §a5.0 levels", slot(49).getItemMeta().getLore().get(1));

        assertTrue(run("click 49").contains("Every enchantment removed for 5.0 levels."));
        assertEquals(Map.of(), slot(4).getEnchantments());
        assertEquals(25, steve.getLevel());

        run("close", "give ENCHANTED_BOOK sharpness=1 mending=1", "/ew grindstone", "click 55 shift", "click 49");
        // With every enchantment gone, the enchanted book turns into a plain book.
        assertEquals(Material.BOOK, slot(4).getType());

        // The price covers the second page too (power); the disabled binding curse stays on the book
        run("close", "level 30", "give ENCHANTED_BOOK binding_curse=1 sharpness=1 smite=1 bane_of_arthropods=1"
                + " efficiency=1 unbreaking=1 fortune=1 silk_touch=1 looting=1 knockback=1 fire_aspect=1 sweeping_edge=1"
                + " protection=1 fire_protection=1 blast_protection=1 projectile_protection=1 feather_falling=1"
                + " respiration=1 aqua_affinity=1 thorns=1 depth_strider=1 frost_walker=1 power=1",
                "/ew grindstone", "click 56 shift");
        // The book holds 22 enchantments besides the curse, and their prices add up to 22, so the
        // level drops from 30 to 8.
        assertEquals("§7Price: §a22.0 levels", slot(49).getItemMeta().getLore().get(1));
        run("click 49");
        assertEquals(Map.of(enchantment("binding_curse"), 1), stored(slot(4)));
        assertEquals(8, steve.getLevel());
    }

    @Test
    void removalRulesForBooksCurrencyAndDisabledEnchantments() {
        run("give DIAMOND_SWORD sharpness=1 vanishing_curse=1", "give ENCHANTED_BOOK mending=1", "/ew grindstone",
                "click 54 shift");
        // Only sharpness is offered, and the vanishing curse is not.
        assertEquals(List.of("sharpness"), books());
        run("click 49");
        // Clear-all leaves the unlisted vanishing curse on the sword.
        assertEquals(Map.of(enchantment("vanishing_curse"), 1), slot(4).getEnchantments());

        run("click 4 shift", "click 55 shift");

        run("level 4");
        // Mending costs 5, one more than the 4 levels held, so nothing changes.
        assertTrue(run("click 19").contains("You need 5.0 levels for that."));
        assertEquals(Material.ENCHANTED_BOOK, slot(4).getType());
        assertEquals(4, steve.getLevel());

        run("level 5", "click 19");
        assertEquals(Material.BOOK, slot(4).getType());
        // Exactly 5 levels pays and leaves 0, and the emptied book becomes a plain book.
        assertEquals(0, steve.getLevel());

        // Removing the last listed enchantment keeps a book that holds a disabled one
        run("level 1", "click 4 shift", "give ENCHANTED_BOOK sharpness=1 vanishing_curse=1", "click 56 shift", "click 19");
        assertEquals(Map.of(enchantment("vanishing_curse"), 1), stored(slot(4)));
    }
}
