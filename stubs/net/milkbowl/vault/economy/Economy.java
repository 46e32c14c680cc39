// Stand-in for Vault's economy API (net.milkbowl.vault.economy.Economy): player balances kept by an economy plug-in.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
