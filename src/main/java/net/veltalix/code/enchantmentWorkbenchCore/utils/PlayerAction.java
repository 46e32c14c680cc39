/*
 * Plays a sound, looked up by its name, to a player at the player's own location.
 */
package net.veltalix.code.enchantmentWorkbenchCore.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class PlayerAction {

    public static void playSound(Player player, String sound)
    {
        player.playSound(player.getLocation(), Sound.valueOf(sound), 10.0f, 29.0f);
    }
}
