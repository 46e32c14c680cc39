// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): the plug-ins and their event listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    Plugin getPlugin(String name);

    void callEvent(Event event);
}
