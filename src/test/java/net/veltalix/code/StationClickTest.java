/*
 * Runs "use" for each station block and checks that GUIManager then holds that block's menu type
 * for steve, while a crafting table gives no menu at all.
 */
package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.anvil.AnvilMenu;
import net.veltalix.code.enchantmentWorkbenchMain.enchanting_table.EnchantingTableMenu;
import net.veltalix.code.enchantmentWorkbenchMain.grindstone.GrindstoneMenu;

import org.junit.jupiter.api.Test;

class StationClickTest extends PluginTest {

    @Test
    void rightClickingAStationBlockOpensItsMenuInsteadOfTheVanillaScreen() {
        Map.of("ANVIL", AnvilMenu.class, "DAMAGED_ANVIL", AnvilMenu.class,
                "ENCHANTING_TABLE", EnchantingTableMenu.class, "GRINDSTONE", GrindstoneMenu.class)
                .forEach((block, menu) -> {
                    run("use " + block);
                    assertInstanceOf(menu, GUIManager.get(steve), block);
                    // Closing before the next block keeps the previous menu from answering the
                    // next check; Map.of iterates in no set order, so each block must start with
                    // none open.
                    run("close");
                });

        run("use CRAFTING_TABLE");
        assertNull(GUIManager.get(steve));
    }
}
