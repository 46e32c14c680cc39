// Stand-in for an online player (CraftPlayer on a real server): level, inventory, cursor and the menu it has open.
// What the player is sent, hears or drops is printed by the stand-in server.
package standin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final StandInInventory inventory = new StandInInventory(null, 36, null);
    private final World world;
    private ItemStack cursor;
    private int level;
    boolean op;
    View view;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.world = (location, item) -> {
            server.print(item + " dropped at " + name + "'s feet");
            return () -> item;
        };
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.permitted(permission, op);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound to " + name + "] " + sound);
    }

    /**
     * A fixed point, unlike a real player's current location.
     */
    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    // An AIR stack when the cursor is empty, as on a server
    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null || cursor.getAmount() <= 0 ? new ItemStack(Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    // Closes the open view first, as a server does
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent is fired, so listeners cannot cancel the opening as on a server.
        view = new View(top, this);
        server.print(name + " opened \"" + view.getTitle() + "\"");
        return view;
    }

    // Gives back what the cursor holds, as a server does
    public void closeInventory() {
        if (view != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
            server.print(name + " closed \"" + view.getTitle() + "\"");
            view = null;
            if (getItemOnCursor().getType() != Material.AIR) {
                inventory.addItem(cursor).values().forEach(item -> world.dropItemNaturally(getLocation(), item));
                cursor = null;
            }
        }
    }

    record View(Inventory top, StandInPlayer player) implements InventoryView {

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return player.inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return player;
        }

        @Override
        public String getTitle() {
            return ((StandInInventory) top).title;
        }

        @Override
        public ItemStack getItem(int rawSlot) {
            // Raw slot top size plus i is player inventory slot i here; Bukkit puts the next 27
            // raw slots on slots 9-35 and the last 9 on the hotbar, so with a 27-slot top raw 27
            // is slot 9 there, slot 0 here.
            return rawSlot < top.getSize() ? top.getItem(rawSlot) : getBottomInventory().getItem(rawSlot - top.getSize());
        }

        @Override
        public void setItem(int rawSlot, ItemStack item) {
            if (rawSlot < top.getSize()) {
                top.setItem(rawSlot, item);
            } else {
                getBottomInventory().setItem(rawSlot - top.getSize(), item);
            }
        }
    }
}
