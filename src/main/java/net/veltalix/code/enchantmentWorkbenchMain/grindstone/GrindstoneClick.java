/*
 * Routes right-clicks on a grindstone to a new GrindstoneMenu built for the clicking player, with
 * the vanilla screen cancelled.
 */
package net.veltalix.code.enchantmentWorkbenchMain.grindstone;

import java.util.Set;

import net.veltalix.code.enchantmentWorkbenchCore.gui.StationClick;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class GrindstoneClick extends StationClick {

    public GrindstoneClick(JavaPlugin plugin)
    {
        super(Set.of(Material.GRINDSTONE), GrindstoneMenu::new);
    }
}
