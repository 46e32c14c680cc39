package net.veltalix.code.enchantmentWorkbenchCore.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A simple class to manage the active GUI for each player.
 * It tracks which GUI is open and assigns a unique session ID to it.
 * This session ID is used to ensure listeners are acting on the correct, current inventory.
 */
public class GUIManager {

    // Tracks the currently open GUI for each player.
    private static final Map<UUID, BaseGUI> openGUIs = new HashMap<>();
    // Tracks the unique session ID for each player's open GUI.
    private static final Map<UUID, UUID> guiSessions = new HashMap<>();

    /**
     * Opens a specific GUI for a player. Assigns a new session ID and tracks it.
     *
     * @param player The player.
     * @param gui The GUI to open.
     */
    public static void open(Player player, BaseGUI gui) {
        // Each open gets a fresh id, so events tied to an earlier GUI fail the session check.
        UUID sessionId = UUID.randomUUID();
        openGUIs.put(player.getUniqueId(), gui);
        guiSessions.put(player.getUniqueId(), sessionId);
        // The id is set before gui.open schedules the inventory, so it matches by the time events
        // arrive.
        gui.setSessionId(sessionId);
        gui.open();
    }

    /**
     * Gets the currently open GUI for a player.
     *
     * @param player The player.
     * @return The {@link BaseGUI} instance, or null if none is open.
     */
    public static BaseGUI get(Player player) {
        return openGUIs.get(player.getUniqueId());
    }

    /**
     * Gets the session ID for a player's open GUI.
     *
     * @param player The player.
     * @return The session ID {@link UUID}, or null.
     */
    public static UUID getSession(Player player) {
        return guiSessions.get(player.getUniqueId());
    }

    /**
     * Removes tracking for a player's GUI, typically when it's closed.
     *
     * @param player The player.
     */
    public static void close(Player player) {
        // Both maps are cleared together, so get and getSession return null afterwards. The maps
        // are plain HashMaps used from event handlers and synchronous tasks.
        openGUIs.remove(player.getUniqueId());
        guiSessions.remove(player.getUniqueId());
    }
}
