/*
 * Routes right-clicks on an enchanting table to a new EnchantingTableMenu for the clicking player
 * in place of the vanilla screen.
 */
package net.veltalix.code.enchantmentWorkbenchMain.enchanting_table;

import java.util.Set;

import net.veltalix.code.enchantmentWorkbenchCore.gui.StationClick;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class EnchantingTableClick extends StationClick {

    public EnchantingTableClick(JavaPlugin plugin)
    {
        super(Set.of(Material.ENCHANTING_TABLE), EnchantingTableMenu::new);
    }
}
