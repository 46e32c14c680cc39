/*
 * Opens a chosen workbench menu for another online player: the first argument picks anvil,
 * enchantingtable or grindstone and the second names the player. Missing arguments or an unknown
 * type reply with the unknown-command message, an unmatched player with player-not-found, and
 * success with player-command-open. Tab completion offers the three types filtered by the typed
 * prefix, then online player names.
 */
package net.veltalix.code.enchantmentWorkbenchMain.commands;

import java.util.List;

import net.veltalix.code.enchantmentWorkbenchCore.command.BaseCommand;
import net.veltalix.code.enchantmentWorkbenchCore.command.CommandContext;
import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIManager;
import net.veltalix.code.enchantmentWorkbenchMain.anvil.AnvilMenu;
import net.veltalix.code.enchantmentWorkbenchMain.enchanting_table.EnchantingTableMenu;
import net.veltalix.code.enchantmentWorkbenchMain.grindstone.GrindstoneMenu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandOpenOthers extends BaseCommand {

    public CommandOpenOthers() {
        super("open");
        // Unlike the single-menu subcommands, this constructor does not call playerOnly().
        permission("enchantmentworkbench.command.open.others");
    }

    @Override
    public void execute(CommandContext ctx) {
        // Kiểm tra tham số cơ bản (Type + Player)
        if (!ctx.hasArg(0) || !ctx.hasArg(1)) {
            // Both arguments are required; with only the type, for example "open anvil", this
            // reply is sent and nothing opens.
            ctx.reply(ConfigReader.getConfigString("config.messages.unknown-command"));
            return;
        }

        // The type is lower-cased, so "Anvil" still selects the anvil case.
        String type = ctx.arg(0).toLowerCase();
        String playerName = ctx.arg(1);

        // Tìm người chơi
        Player target = Bukkit.getPlayerExact(playerName);

        // Validate người chơi đích
        if (target == null || !target.isOnline()) {
            ctx.reply(ConfigReader.getConfigString("config.messages.player-not-found"));
            return;
        }

        // Dispatcher mở GUI
        switch (type) {
            // The menu is built for and opened to the target, not the sender; the sender only
            // receives the confirmation reply.
            case "anvil" -> {
                GUIManager.open(target, new AnvilMenu(target));
                ctx.reply(ConfigReader.getConfigString("config.messages.player-command-open"));
            }
            case "enchantingtable" -> {
                GUIManager.open(target, new EnchantingTableMenu(target));
                ctx.reply(ConfigReader.getConfigString("config.messages.player-command-open"));
            }
            case "grindstone" -> {
                GUIManager.open(target, new GrindstoneMenu(target));
                ctx.reply(ConfigReader.getConfigString("config.messages.player-command-open"));
            }
            // The type is checked only after the player lookup, so "open foo NoSuchName" yields
            // player-not-found rather than unknown-command.
            default -> ctx.reply(ConfigReader.getConfigString("config.messages.unknown-command"));
        }
    }

    @Override
    public List<String> tab(CommandContext ctx) {
        // Tab cho tham số 1: Loại GUI
        if (!ctx.hasArg(0)) {
            return List.of("anvil", "enchantingtable", "grindstone");
        }

        // With one argument, for example "en", only "enchantingtable" survives the prefix filter.
        if (!ctx.hasArg(1)) {
            String input = ctx.arg(0).toLowerCase();

            // Lọc danh sách loại GUI theo những gì người dùng đã gõ
            return List.of("anvil", "enchantingtable", "grindstone").stream()
                    .filter(t -> t.startsWith(input))
                    .toList();
        }

        // Gợi ý tên người chơi online
        String playerInput = ctx.arg(1).toLowerCase();
        // Names are compared lower-cased but returned with their own case; a third or later
        // argument still completes from the second one.
        return Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(playerInput))
                .toList();
    }
}
