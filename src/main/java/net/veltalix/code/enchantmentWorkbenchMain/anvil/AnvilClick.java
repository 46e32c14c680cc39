/*
 * Sends right-clicks on any of the three anvil states, normal, chipped or damaged, to a new
 * AnvilMenu for the clicking player.
 */
package net.veltalix.code.enchantmentWorkbenchMain.anvil;

import java.util.Set;

import net.veltalix.code.enchantmentWorkbenchCore.gui.StationClick;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class AnvilClick extends StationClick {

    public AnvilClick(JavaPlugin plugin)
    {
        super(Set.of(Material.ANVIL, Material.CHIPPED_ANVIL, Material.DAMAGED_ANVIL), AnvilMenu::new);
    }
}
