package net.veltalix.code.enchantmentWorkbenchCore.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An abstract base class for all GUIs in the plugin.
 * It provides a foundational structure for creating inventories, handling item placement,
 * and managing click events. It distinguishes between interactive "input" slots and
 * static "GUIItem" slots.
 */
public abstract class BaseGUI implements InventoryHolder {

    protected final Player player; // The player who owns this GUI instance.
    protected Inventory inventory; // The underlying Bukkit inventory.
    /**
     * Keeps each slot's click handler; the inventory itself only holds the displayed ItemStack.
     */
    protected Map<Integer, GUIItem> items = new HashMap<>(); // Non-interactive items mapped to their slots.

    @Getter
    @Setter
    protected UUID sessionId; // A unique session ID, managed by GUIManager.

    @Getter
    protected List<Integer> inputSlots = new ArrayList<>(); // Slots where players can insert/remove items.
    @Getter
    protected List<Integer> outputSlots = new ArrayList<>(); // Slots that are locked but still reflect player clicks (e.g., for result items).

    /**
     * Constructs a BaseGUI.
     *
     * @param player The player for whom this GUI is being created.
     * @param size   The number of slots in the inventory (must be a multiple of 9).
     * @param title  The title of the inventory.
     */
    public BaseGUI(Player player, int size, String title) {
        this.player = player;
        // Registering this object as holder lets the listener recognise the top inventory as a
        // BaseGUI.
        this.inventory = Bukkit.createInventory(this, size, title);
    }

    /**
     * A method that subclasses must implement to build the GUI's contents.
     * This is called every time the GUI is opened.
     */
    public abstract void build();

    /**
     * Builds and opens the GUI for the player.
     * The actual opening is scheduled for the next server tick.
     */
    public void open() {
        // Contents are built immediately. Opening waits a tick so openInventory does not run
        // inside the event handler that triggered it.
        build();
        // The plugin name must match the registered plugin name for the task to be scheduled.
        Bukkit.getScheduler().runTaskLater(
                Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"),
                () -> player.openInventory(inventory),
                1L);
    }

    /**
     * Sets a non-interactive {@link GUIItem} in a specific slot.
     * Clicks on these items will trigger their associated click logic but will be cancelled.
     *
     * @param slot The inventory slot.
     * @param item The GUIItem to place.
     */
    protected void setItem(int slot, GUIItem item) {
        this.items.put(slot, item);
        this.inventory.setItem(slot, item.getItem());
    }

    /**
     * Marks a slot as a player-interactive input slot.
     * Clicks in these slots are allowed, and the item can be retrieved by the GUI logic.
     */
    protected void addInputSlot(int slot) {
        // Stored in a list, so adding a slot twice makes it report twice on refresh.
        inputSlots.add(slot);
    }

    /**
     * Marks a slot as an output slot.
     * Clicks are passed on to trigger logic, but the player cannot pick up or place items here.
     */
    protected void addOutputSlot(int slot) {
        outputSlots.add(slot);
    }

    /**
     * Checks if a slot is an input slot.
     *
     * @param slot The slot to check.
     * @return true if it is an input slot.
     */
    public boolean isInputSlot(int slot) {
        return inputSlots.contains(slot);
    }

    /**
     * Checks if a slot is an output slot.
     *
     * @param slot The slot to check.
     * @return true if it is an output slot.
     */
    public boolean isOutputSlot(int slot) {
        return outputSlots.contains(slot);
    }

    /**
     * Notifies the subclass of the current contents of all its input slots. Useful for updating
     * dependent items (like preview or result items).
     */
    public void refreshInputs() {
        // Empty slots pass a null item; every slot is reported with clickEvent false.
        for (int slot : inputSlots) {
            ItemStack item = inventory.getItem(slot);
            onInputChange(slot, item, false);
        }
    }

    /**
     * Handles click events within the inventory.
     * It differentiates between clicks on interactive slots and static GUI item slots.
     *
     * @param event The {@link InventoryClickEvent}.
     */
    public void handleClick(InventoryClickEvent event) {
        int slot = event.getRawSlot();

        // If the click was in an input slot, allow the action and then trigger an update.
        if (inputSlots.contains(slot)) {
            // During the click event the inventory still holds the pre-click contents; the move
            // applies after the event, so the slot is read a tick later.
            Bukkit.getScheduler().runTaskLater(
                    Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"),
                    () -> {
                        ItemStack item = inventory.getItem(slot);
                        onInputChange(slot, item, true);
                    },
                    1L);
            // Not cancelled, so Bukkit performs the move itself.
            return; // Let Bukkit handle the item movement.
        }

        // For all other slots, cancel the event to prevent item movement.
        event.setCancelled(true);

        // Slots with no GUIItem are cancelled and do nothing.
        if (items.containsKey(slot)) {
            items.get(slot).onClick(event);
        }
    }

    /**
     * Optional callback for subclasses to handle logic when an input slot's content changes.
     *
     * @param slot       The slot that changed.
     * @param item       The new item in that slot.
     * @param clickEvent Whether the change was triggered by a click.
     */
    protected void onInputChange(int slot, ItemStack item, boolean clickEvent) {}

    /**
     * Gets the underlying Bukkit inventory.
     *
     * @return The {@link Inventory} for this GUI.
     */
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
