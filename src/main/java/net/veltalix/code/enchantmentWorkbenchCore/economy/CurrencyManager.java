/*
 * Keeps registered currencies in a map keyed by lower-cased id, so "Experience" and "experience"
 * resolve to the same entry and a later registration with that id replaces the earlier one.
 */
package net.veltalix.code.enchantmentWorkbenchCore.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class CurrencyManager {

    private static final Map<String, Currency> currencies = new HashMap<>();

    public static void register(Currency currency) {
        currencies.put(currency.getId().toLowerCase(), currency);
    }

    public static Currency get(String id) {
        return currencies.get(id.toLowerCase());
    }

    public static boolean has(Player player, String id, double amount) {
        Currency currency = get(id);
        if (currency == null) return false;
        return currency.has(player, amount);
    }

    /**
     * The balance is checked before withdrawing, so false means nothing was taken; an unknown id
     * also gives false.
     */
    public static boolean withdraw(Player player, String id, double amount) {
        Currency currency = get(id);
        if (currency == null) return false;

        if (!currency.has(player, amount)) return false;

        currency.withdraw(player, amount);
        return true;
    }

}
