/*
 * Uses the player's experience level, not experience points, as the balance.
 */
package net.veltalix.code.enchantmentWorkbenchCore.economy;

import org.bukkit.entity.Player;

public class Exp implements Currency {

    @Override
    public String getId() {
        return "experience";
    }

    @Override
    public boolean has(Player player, double amount) {
        return player.getLevel() >= amount;
    }

    @Override
    public void withdraw(Player player, double amount) {
        // Fractional costs round up, e.g. 2.5 removes 3 levels; has compares the unrounded amount,
        // so a player with 2 levels fails a 2.5 check.
        player.setLevel(player.getLevel() - (int) Math.ceil(amount));
    }

    @Override
    public void deposit(Player player, double amount) {
        // Deposits round down, so 2.5 adds 2 levels.
        player.setLevel(player.getLevel() + (int) Math.floor(amount));
    }
}
