// Stand-in for an economy plug-in behind Vault: balances kept in memory, starting at 0.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (!has(player, amount)) {
            return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
        }
        balances.merge(player.getUniqueId(), -amount, Double::sum);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}
