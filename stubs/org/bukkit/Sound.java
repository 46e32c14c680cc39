// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds that the shipped YAML files name.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE,
    BLOCK_ENCHANTMENT_TABLE_USE,
    BLOCK_GRINDSTONE_USE,
    ENTITY_VILLAGER_NO,
    ITEM_BOOK_PAGE_TURN
}
