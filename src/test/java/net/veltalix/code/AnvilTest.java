/*
 * Checks the anvil menu's combine rules: merging book levels, repair by material, pricing,
 * refusals, conflicts and unaffordable takes. Each test goes through combine, which loads left
 * input slot 29 and right input slot 33. It reads the result from slot 4, which is null when the
 * anvil refuses, while slot 31 carries the price lore.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class AnvilTest extends PluginTest {

    // Puts the two given items in the anvil's inputs, from an empty inventory; gives the result slot
    ItemStack combine(String left, String right) {
        // Closing first hands any earlier inputs back, and clearing all 36 slots afterwards makes
        // the gives fill slots 0 and 1, which the clicks below reach as 54 and 55.
        run("close");
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, null);
        }
        // Each plain click picks an item onto the cursor and the next click places it, the left
        // item into slot 29 and the right into 33.
        run("give " + left, "give " + right, "/ew anvil", "click 54", "click 29", "click 55", "click 33");
        return slot(4);
    }

    String instruction() {
        return String.join(" ", slot(31).getItemMeta().getLore());
    }

    @Test
    void takingTheResultPaysAndEmptiesBothInputs() {
        combine("ENCHANTED_BOOK sharpness=2 unbreaking=1", "ENCHANTED_BOOK sharpness=2 efficiency=5");
        assertEquals("§7Price: §a8.0 levels §eTake the result above", instruction());

        assertTrue(run("click 4").contains("Combined."));
        // The equal sharpness levels rise from 2 to 3, while unbreaking and efficiency, each on
        // one side only, carry over unchanged.
        assertEquals(Map.of(enchantment("sharpness"), 3, enchantment("unbreaking"), 1, enchantment("efficiency"), 5),
                stored(steve.getItemOnCursor()));
        // 30 starting levels minus the 8 shown.
        assertEquals(22, steve.getLevel());
        assertNull(slot(29));
        assertNull(slot(33));
        assertNull(slot(4));
    }

    @Test
    void bookLevelsRiseWhenEqualKeepTheHigherAndStayWithinTheAllowedLevels() {
        assertEquals(Map.of(enchantment("sharpness"), 3), stored(combine("ENCHANTED_BOOK sharpness=3", "ENCHANTED_BOOK sharpness=1")));
        assertEquals(Map.of(enchantment("sharpness"), 5), stored(combine("ENCHANTED_BOOK sharpness=5", "ENCHANTED_BOOK sharpness=5")));
        set("anvil.levels.sharpness", List.of(1, 2, 4));
        // 3 is not in the allowed list, so two level-2 books stay at 2 instead of skipping to 4.
        assertEquals(Map.of(enchantment("sharpness"), 2), stored(combine("ENCHANTED_BOOK sharpness=2", "ENCHANTED_BOOK sharpness=2")));
    }

    @Test
    void repairByMaterialGivesBackAShareOfTheMaxDurability() {
        ItemStack result = combine("DIAMOND_SWORD damage=1000", "DIAMOND 3");
        // One diamond restores 390 points, and taking the result uses only that one, leaving 2 of
        // the 3.
        assertEquals(1000 - 390, ((Damageable) result.getItemMeta()).getDamage());
        assertEquals("§7Price: §a5.0 levels §eTake the result above", instruction());
        run("click 4");
        assertEquals(2, slot(33).getAmount());

        // Charged for the points restored, and nothing to repair on an undamaged item
        combine("DIAMOND_SWORD damage=100", "DIAMOND");
        assertEquals("§7Price: §a2.0 levels §eTake the result above", instruction());
        assertNull(combine("DIAMOND_SWORD", "DIAMOND"));
    }

    @Test
    void gearAndABookCostTheBookPricesEvenWhenFreeAndNothingToCombineIsRefused() {
        combine("DIAMOND_SWORD", "ENCHANTED_BOOK mending=1");
        assertEquals("§7Price: §a5.0 levels §eTake the result above", instruction());
        set("anvil.pricing.enchants.mending.right", List.of(0));
        // With the right-side mending price set to [0], the combine still goes through and shows
        // 0.0 levels.
        assertEquals(Map.of(enchantment("mending"), 1), combine("DIAMOND_SWORD", "ENCHANTED_BOOK mending=1").getEnchantments());
        assertEquals("§7Price: §a0.0 levels §eTake the result above", instruction());

        // A plain book brings no enchantments, so there is nothing to combine.
        assertNull(combine("DIAMOND_SWORD", "BOOK"));
    }

    @Test
    void combinesAreRefusedForEnchantmentsThatCannotGoOnTheItemOrAreDisabled() {
        assertNull(combine("DIAMOND_SWORD", "ENCHANTED_BOOK efficiency=1"));
        assertEquals(Material.BARRIER, slot(31).getType());

        set("anvil.disables.enchants-disabled.sword", List.of("looting"));
        // With looting disabled on swords, only the book's sharpness is applied and looting is
        // skipped.
        assertEquals(Map.of(enchantment("sharpness"), 1),
                combine("DIAMOND_SWORD", "ENCHANTED_BOOK sharpness=1 looting=1").getEnchantments());
        // The global list holds for books too, which have no type
        set("anvil.disables.enchants-disabled._global_", List.of("sharpness"));
        // Sharpness is now globally disabled, so the right book's copy is skipped and the left's
        // level 1 stays instead of rising to 2.
        assertEquals(Map.of(enchantment("sharpness"), 1, enchantment("unbreaking"), 1),
                stored(combine("ENCHANTED_BOOK sharpness=1", "ENCHANTED_BOOK sharpness=1 unbreaking=1")));
        set("anvil.disables.disable-by-skip", false);
        // With skipping off, a disabled enchantment on the book refuses the whole combine instead
        // of dropping just that one.
        assertNull(combine("DIAMOND_SWORD", "ENCHANTED_BOOK sharpness=1 looting=1"));
    }

    @Test
    void anEnchantmentFromTheRightRemovesTheConflictingOnesOnTheLeft() {
        // The book's sharpness removes smite from the sword, and unbreaking stays.
        assertEquals(Map.of(enchantment("sharpness"), 1, enchantment("unbreaking"), 1),
                combine("DIAMOND_SWORD smite=2 unbreaking=1", "ENCHANTED_BOOK sharpness=1").getEnchantments());
    }

    @Test
    void tooLittleCurrencyTakesNothing() {
        run("level 1");
        combine("ENCHANTED_BOOK sharpness=2", "ENCHANTED_BOOK sharpness=2");
        assertEquals("§7Price: §c3.0 levels §cYou can't afford this", instruction());

        // The failed take leaves the cursor empty, the inputs in place and the level at 1.
        assertTrue(run("click 4").contains("You need 3.0 levels for that."));
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
        assertEquals(Material.ENCHANTED_BOOK, slot(29).getType());
        assertEquals(1, steve.getLevel());

        // A price of 2.5 is charged as 3, which a balance of 2.7 can't pay
        set("anvil.pricing.type", "vault");
        run("money 2.7");
        combine("DIAMOND_SWORD damage=150", "DIAMOND");
        assertEquals("§7Price: §c3.0 levels §cYou can't afford this", instruction());
    }
}
