// Stand-in for the Bukkit API (org.bukkit.entity.Player): an online player; standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

    int getLevel();

    void setLevel(int level);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
