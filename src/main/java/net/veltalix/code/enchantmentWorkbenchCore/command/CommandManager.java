/*
 * Dispatches /ew by its first word: register keys each command by its name in a LinkedHashMap, so
 * tab completion lists names in registration order. onCommand lowercases the word and looks it up,
 * then checks in order that the command exists, that the sender may use it and, for player-only
 * commands, that the sender is a player. At the first failed check it replies with a configured
 * message; otherwise execute runs with the remaining words.
 */
package net.veltalix.code.enchantmentWorkbenchCore.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Runs and completes /ew: the first word names the sub-command, the rest is handed to it.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    private final Map<String, BaseCommand> commands = new LinkedHashMap<>();

    public void register(BaseCommand command) {
        commands.put(command.getName(), command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /ew, with no words, gets the unknown-command reply.
        BaseCommand sub = args.length == 0 ? null : commands.get(args[0].toLowerCase());

        if (sub == null) {
            sender.sendMessage(ConfigReader.getConfigString("config.messages.unknown-command"));
        } else if (!sub.canUse(sender)) {
            sender.sendMessage(ConfigReader.getConfigString("config.messages.no-permission"));
        } else if (sub.isPlayerOnly() && !(sender instanceof Player)) {
            sender.sendMessage(ConfigReader.getConfigString("config.messages.player-only"));
        } else {
            // Drops the sub-command word, so /ew open anvil hands the context just [anvil].
            sub.execute(new CommandContext(sender, Arrays.copyOfRange(args, 1, args.length)));
        }
        // Returning true in every case keeps Bukkit from also printing the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // First word: the sub-commands the sender may use
        if (args.length == 1) {
            return commands.values().stream()
                    .filter(sub -> sub.canUse(sender))
                    .map(BaseCommand::getName)
                    .filter(name -> name.startsWith(args[0].toLowerCase()))
                    .toList();
        }

        BaseCommand sub = commands.get(args[0].toLowerCase());
        // An unknown or forbidden sub-command offers no completions.
        if (sub == null || !sub.canUse(sender)) return List.of();

        return sub.tab(new CommandContext(sender, Arrays.copyOfRange(args, 1, args.length)));
    }
}
