/*
 * Adapts a Vault Economy to the plugin's Currency type under the id "vault": each balance check,
 * withdrawal and deposit goes straight to the economy with the given player and amount.
 */
package net.veltalix.code.enchantmentWorkbenchCore.economy;

import lombok.AllArgsConstructor;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

@AllArgsConstructor
public class Vault implements Currency {

    private final Economy economy;

    @Override
    public String getId() {
        return "vault";
    }

    @Override
    public boolean has(Player player, double amount) {
        return economy.has(player, amount);
    }

    @Override
    public void withdraw(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }

    @Override
    public void deposit(Player player, double amount) {
        economy.depositPlayer(player, amount);
    }
}
