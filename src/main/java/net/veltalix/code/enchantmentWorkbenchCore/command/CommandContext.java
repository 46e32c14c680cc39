/*
 * Pairs the sender with the words typed after the sub-command name, so arg(0) is the first word
 * after that name and hasArg guards each index.
 */
package net.veltalix.code.enchantmentWorkbenchCore.command;

import lombok.AllArgsConstructor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Who ran a sub-command, and the words after its name.
 */
@AllArgsConstructor
public class CommandContext {

    private final CommandSender sender;
    private final String[] args;

    public void reply(String message) {
        sender.sendMessage(message);
    }

    public Player player() {
        // Valid only for Player senders; for the console the cast throws ClassCastException.
        return (Player) sender;
    }

    public boolean hasArg(int index) {
        return index < args.length;
    }

    public String arg(int index) {
        return args[index];
    }
}
