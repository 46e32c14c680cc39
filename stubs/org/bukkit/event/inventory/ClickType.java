// Stand-in for the Bukkit API (org.bukkit.event.inventory.ClickType): the ways a slot can be clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Bukkit adds DROP, MIDDLE and others.
     */
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, NUMBER_KEY, DOUBLE_CLICK;

    public boolean isKeyboardClick() {
        return this == NUMBER_KEY;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT || this == SHIFT_RIGHT;
    }
}
