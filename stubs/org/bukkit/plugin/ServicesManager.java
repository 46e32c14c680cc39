// Stand-in for the Bukkit API (org.bukkit.plugin.ServicesManager): services that plug-ins offer each other.
package org.bukkit.plugin;

public interface ServicesManager {

    // null when nothing provides the service
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
