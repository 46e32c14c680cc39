// Stand-in for the Bukkit API (org.bukkit.command.TabCompleter): completes a command's last word.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
