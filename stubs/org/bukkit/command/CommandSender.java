// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): a player or the console.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
