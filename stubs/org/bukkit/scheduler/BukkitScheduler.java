// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): tasks run on later server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    // Runs the task after delay ticks (at least one); never at once
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
