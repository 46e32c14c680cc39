/*
 * A payable player balance, registered and looked up by its id in any letter case.
 */
package net.veltalix.code.enchantmentWorkbenchCore.economy;

import org.bukkit.entity.Player;

public interface Currency {
    String getId();

    boolean has(Player player, double amount);

    void withdraw(Player player, double amount);

    void deposit(Player player, double amount);
}
