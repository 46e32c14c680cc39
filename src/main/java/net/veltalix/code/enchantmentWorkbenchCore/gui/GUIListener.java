package net.veltalix.code.enchantmentWorkbenchCore.gui;

import java.util.UUID;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The central listener for all GUI-related inventory events.
 * This class governs player interactions within custom GUIs, ensuring that actions are
 * handled appropriately and preventing item duplication or loss. It uses a combination
 * of event cancellation and delayed tasks to manage the flow of items.
 */
public class GUIListener implements Listener {

    /**
     * Handles all click events within an inventory.
     * This is the most complex method in the listener, as it manages various click types,
     * from standard clicks to shift-clicks and even double-clicks.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        BaseGUI gui = GUIManager.get(player);
        // Events for stale or foreign inventories pass through untouched.
        if (!checkInv(player, event.getView(), gui)) return;

        final int topSize = gui.getInventory().getSize();
        final int raw = event.getRawSlot();
        // Determine if the click occurred in the plugin's GUI or the player's main inventory.
        final boolean inGUI = raw < topSize;

        // Handle different types of clicks that are not allowed in custom GUIs.
        if (event.getClick().isKeyboardClick()) {
            // Number-key and drop clicks can move items without passing the slot checks below, so
            // all are refused.
            event.setCancelled(true);
            return;
        }
        // A double click gathers matching items from every slot, including locked ones.
        if (event.getClick() == ClickType.DOUBLE_CLICK) {
            // Double-clicking can collect items from multiple slots, which can be tricky.
            // This cancels the event entirely for safety.
            event.setCancelled(true);
            return;
        }

        // Logic for handling shift-clicks, which move items between the GUI and player inventory.
        if (event.isShiftClick()) {
            if (!inGUI) {
                // A shift-click from the player's main inventory *into* the custom GUI is handled
                // manually by placing the item into an empty input slot.
                ItemStack moving = event.getCurrentItem();
                if (moving == null || moving.getType() == Material.AIR) {
                    event.setCancelled(true);
                    return;
                }

                ItemStack clone = moving.clone();
                // Only one item moves; the remainder stays in the player's stack.
                clone.setAmount(1); // Always move only one item at a time.

                // Find the first available empty input slot.
                Integer target = null;
                for (int slot : gui.getInputSlots()) {
                    ItemStack existing = gui.getInventory().getItem(slot);
                    if (existing == null || existing.getType() == Material.AIR) {
                        target = slot;
                        break;
                    }
                }

                if (target == null) {
                    // No empty input slots, so cancel the move.
                    event.setCancelled(true);
                    return;
                }

                // The default shift-click would fill any free GUI slot, so it is replaced by this
                // manual placement.
                event.setCancelled(true); // We are handling the move manually.
                gui.getInventory().setItem(target, clone);

                // Remove one item from the player's inventory stack.
                moving.setAmount(moving.getAmount() - 1);

                // Schedule a task to refresh inputs on the next tick, ensuring the UI updates correctly.
                Bukkit.getScheduler().runTaskLater(
                        Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"),
                        gui::refreshInputs,
                        1L
                );
                return;
            }

            // A shift-click *from* within the GUI is only allowed from a valid input or output slot.
            // Otherwise, it's cancelled.
            if (!gui.isInputSlot(raw) && !gui.isOutputSlot(raw)) {
                event.setCancelled(true);
                return;
            }
        }

        // Handle clicks that are confirmed to be inside the GUI's slots.
        if (inGUI) {
            // The click is not cancelled. Here refreshInputs reports every input slot with
            // clickEvent false, and BaseGUI.handleClick is not called.
            if (gui.isInputSlot(raw)) {
                // A click on an input slot is allowed. Schedule a refresh of the inputs to update dependent UI elements.
                Bukkit.getScheduler().runTaskLater(
                        Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"),
                        gui::refreshInputs,
                        1L
                );
                return;
            }

            // Cancelling before handleClick keeps the result item in place while its GUIItem still
            // runs.
            if (gui.isOutputSlot(raw)) {
                // A click on an output slot should execute its action
                // but should not allow moving the item. This is handled via the slot's onClick.
                event.setCancelled(true);
                gui.handleClick(event);
                return;
            }

            // A click on a decorative or button slot is also cancelled and passed to the GUI for its logic.
            event.setCancelled(true);
            gui.handleClick(event);
        }
    }

    /**
     * Handles the "drag" action, which is when a player holds and moves the mouse with a button held.
     * This is cancelled if any affected slot in the GUI is not an input slot.
     */
    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        BaseGUI gui = GUIManager.get(player);
        if (!checkInv(player, event.getView(), gui)) return;

        for (int raw : event.getRawSlots()) {
            // If the drag covers any GUI slot that is NOT an input slot, the entire event is cancelled.
            if (raw < gui.getInventory().getSize() && !gui.isInputSlot(raw)) {
                event.setCancelled(true);
                break;
            }
        }
    }

    /**
     * Handles the inventory close event. This is crucial for returning items from GUI's input slots
     * back to the player's inventory to prevent them from being lost.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;

        BaseGUI gui = GUIManager.get(player);
        if (!checkInv(player, event.getView(), gui)) return;

        // Iterate through all input slots and return any items found.
        for (int index : gui.getInputSlots()) {
            ItemStack item = gui.getInventory().getItem(index);
            if (item == null || item.getType() == Material.AIR) continue;

            // The check looks only for a fully empty slot, so an item that could still stack is
            // dropped anyway.
            if (player.getInventory().firstEmpty() == -1) {
                // If the player's inventory is full, drop the item on the ground.
                player.sendMessage(ConfigReader.getConfigString("config.messages.full-inv"));
                player.getWorld().dropItemNaturally(player.getLocation(), item);
            } else {
                // Otherwise, add the item back to their inventory.
                player.getInventory().addItem(item);
            }
        }
        // Finally, remove the player from the GUI manager.
        GUIManager.close(player);
    }

    /**
     * A security check to ensure that the inventory being interacted with is the current active session's GUI.
     * This prevents issues with stale inventory references or other plugins interfering.
     */
    private boolean checkInv(Player player, InventoryView view, BaseGUI gui) {
        // No tracked GUI means this player has no session.
        if (gui == null) return false;

        UUID session = GUIManager.getSession(player);
        // A GUI left over from an earlier session no longer matches and is ignored.
        if (session == null || !session.equals(gui.getSessionId())) return false;

        Inventory top = view.getTopInventory();
        var holder = top.getHolder();

        // Ensure the top inventory has no holder or is a BaseGUI.
        if (holder != null && !(holder instanceof BaseGUI)) return false;

        return true;
    }
}
