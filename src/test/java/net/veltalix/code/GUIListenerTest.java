/*
 * Checks the menu listener's inventory handling on the anvil's inputs 29 and 33: what closing
 * gives back, which clicks and drags go through, and that a plain chest is left alone after the
 * menu closes.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GUIListenerTest extends PluginTest {

    @Test
    void closingGivesTheInputsBackAndDropsWhatDoesNotFit() {
        run("give DIAMOND_SWORD", "give DIAMOND", "/ew anvil", "click 54 shift", "click 55 shift");
        // Stone in every slot but 0 leaves room for the sword alone, so the diamond has to drop.
        for (int slot = 1; slot < 36; slot++) {
            steve.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }

        String out = run("close");
        assertEquals(Material.DIAMOND_SWORD, steve.getInventory().getItem(0).getType());
        assertTrue(out.contains("[to Steve] Your inventory is full: the item was dropped at your feet."), out);
        assertTrue(out.contains("DIAMOND x1 dropped at Steve's feet"), out);
    }

    @Test
    void onlyInputSlotsTakeItemsAndOnlyWhileTheMenuIsOpen() {
        run("give BOOK 3", "/ew anvil");
        // A shift-click moves a single book from the stack of 3 into the left input.
        run("click 54 shift");
        assertEquals(1, slot(29).getAmount());
        assertEquals(2, steve.getInventory().getItem(0).getAmount());

        run("click 54");
        // A drag that reaches past the input slot is cancelled, while one on slot 33 alone goes
        // through.
        assertTrue(run("drag 33 34").contains("(drag cancelled)"));
        assertFalse(run("drag 33").contains("cancelled"));
        assertEquals(1, slot(33).getAmount());

        run("click 54", "click 54 shift");
        // With both inputs filled, the shift-click has nowhere to go and the book stays.
        assertEquals(1, steve.getInventory().getItem(0).getAmount());

        // Number-key and double clicks are cancelled even on an input slot.
        assertTrue(run("click 29 number").contains("(click cancelled)"));
        assertTrue(run("click 29 double").contains("(click cancelled)"));
        assertTrue(run("click 0").contains("(click cancelled)"));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(0).getType());
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());

        run("close");
        steve.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(run("click 9 number").contains("cancelled"));
    }
}
