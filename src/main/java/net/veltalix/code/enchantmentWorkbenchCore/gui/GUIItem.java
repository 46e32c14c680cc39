package net.veltalix.code.enchantmentWorkbenchCore.gui;

import java.util.List;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item shown in a GUI slot, together with the action a click on it runs.
 */
@AllArgsConstructor
public class GUIItem {

    /**
     * The stack shown in the slot; the action runs on every click on it.
     */
    @Getter
    private final ItemStack item;
    private final Consumer<InventoryClickEvent> action;

    public void onClick(InventoryClickEvent event) {
        // The action must not be null. A purely decorative item needs a no-op consumer.
        action.accept(event);
    }

    public static ItemStack create(Material material) {
        return new ItemStack(material);
    }

    public static ItemStack create(Material material, String name) {
        return create(material, name, List.of());
    }

    /**
     * Builds an item with the given display name and lore.
     */
    public static ItemStack create(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        // The material needs item meta; for AIR getItemMeta returns null and the next line throws.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
