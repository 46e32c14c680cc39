/*
 * Base for each command the manager dispatches: a subclass passes its lookup name to the
 * constructor and may call permission or playerOnly to restrict it, and CommandManager checks
 * canUse and isPlayerOnly before it calls execute.
 */
package net.veltalix.code.enchantmentWorkbenchCore.command;

import java.util.List;

import lombok.Getter;

import org.bukkit.command.CommandSender;

/**
 * A sub-command of /ew, named by the first word after it.
 */
@Getter
public abstract class BaseCommand {

    private final String name;
    private String permission;
    private boolean playerOnly;

    protected BaseCommand(String name)
    {
        this.name = name;
    }

    protected void permission(String permission)
    {
        this.permission = permission;
    }

    protected void playerOnly()
    {
        this.playerOnly = true;
    }

    public abstract void execute(CommandContext ctx);

    public List<String> tab(CommandContext ctx) {
        return List.of();
    }

    public boolean canUse(CommandSender sender) {
        // With no permission set, every sender may use the command.
        return permission == null || sender.hasPermission(permission);
    }
}
