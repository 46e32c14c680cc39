// Stand-in for a server's inventory (CraftInventory on a real server): a menu's slots or a player's 36 slots.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
    }

    /**
     * Unlike Bukkit, which first tops up matching stacks within their maximum size, each stack
     * goes whole into the first empty slot, or back under its argument index.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                leftOver.put(i, items[i]);
            } else {
                setItem(slot, items[i]);
            }
        }
        return leftOver;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
