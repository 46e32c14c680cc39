/*
 * A 54-slot GUI whose single input slot, index 4, drives a paged list of enchantments that can be
 * bought for the item placed there. On each input change, onInputChange filters every registered
 * enchantment by applicability, per-type and global disable lists and optionally conflicts with
 * enchantments already on the item, then showEnchants fills the configured data slots with priced
 * books for the current page. Clicking a book withdraws the price and applies the offered level,
 * after which updateMenu re-renders one tick later from the slot's current item. Page arrows at
 * slots 45 and 53 move within 0..maxPage and use the same re-render.
 */
package net.veltalix.code.enchantmentWorkbenchMain.enchanting_table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.veltalix.code.enchantmentWorkbenchCore.config.ConfigReader;
import net.veltalix.code.enchantmentWorkbenchCore.economy.CurrencyManager;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.ConflictRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.EnchantBase;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.EnchantRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.enchant.TypeRegistry;
import net.veltalix.code.enchantmentWorkbenchCore.gui.BaseGUI;
import net.veltalix.code.enchantmentWorkbenchCore.gui.GUIItem;
import net.veltalix.code.enchantmentWorkbenchCore.utils.Placeholder;
import net.veltalix.code.enchantmentWorkbenchCore.utils.PlayerAction;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class EnchantingTableMenu extends BaseGUI {

    /**
     * Slots filled with inert gray panes, read from config once when this menu is constructed.
     */
    private final List<Integer> emptyHolderSlots = ConfigReader.getConfigIntList("enchantingtable.layout.holder");
    /**
     * Ordered slots that show offers; position i on a page shows list entry page*pageSize+i, so
     * its size is the page size.
     */
    private final List<Integer> dataShowSlots = ConfigReader.getConfigIntList("enchantingtable.layout.slots");
    private static final Map<String, Set<String>> disableCache = new HashMap<>();

    /**
     * Zero-based page index, set back to 0 whenever onInputChange is called with reset true.
     */
    private int page = 0;
    /**
     * Depends on dataShowSlots being declared above it, since field initializers run in
     * declaration order.
     */
    private final int pageSize = dataShowSlots.size();
    /**
     * Highest valid page, recomputed from the filtered list on each input change; the next-page
     * arrow stops here.
     */
    private int maxPage = 0;

    public EnchantingTableMenu(Player player)
    {
        // Six rows of nine slots; the title comes from config.
        super(player, 54, ConfigReader.getConfigString("enchantingtable.gui.title"));
    }

    /**
     * Re-renders the current page for whatever item now sits in slot 4, keeping the page; an empty
     * slot leaves the view untouched.
     */
    private void updateMenu()
    {
        // Validate Input: Lấy item hiện có
        ItemStack item = this.inventory.getItem(4);
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        // Reset: Gọi lại onInputChange với reset = false (giữ nguyên trang)
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"), () -> {
            // Runs one tick later through the scheduler with reset false, so the page the arrows
            // just changed is kept; the item is captured before the delay.
            onInputChange(4, item, false);
        }, 1L);
    }

    /**
     * Marks slot 4 as input, fills the holder slots and places the page arrows; the books
     * themselves are placed later by onInputChange.
     */
    @Override
    public void build() {
        // Input Slot
        addInputSlot(4);

        // Holder
        ItemStack emptyHolder = GUIItem.create(Material.GRAY_STAINED_GLASS_PANE, " ", List.of());
        // The empty click handler makes the panes inert; one GUIItem instance is shared across all
        // holder slots.
        GUIItem emptyHolderGUIItem = new GUIItem(emptyHolder, event -> {});

        for (int slot : emptyHolderSlots) {
            setItem(slot, emptyHolderGUIItem);
        }

        // Page Control
        ItemStack previousPage = GUIItem.create(Material.ARROW, ConfigReader.getConfigString("enchantingtable.gui.page.previous-page"), List.of());
        ItemStack nextPage = GUIItem.create(Material.ARROW, ConfigReader.getConfigString("enchantingtable.gui.page.next-page"), List.of());

        setItem(45, new GUIItem(previousPage, event -> {
            // On page 0 the click does nothing, not even the sound.
            if (page <= 0) return;

            page--;
            PlayerAction.playSound(player, ConfigReader.getConfigString("enchantingtable.gui.page.sound"));
            updateMenu();
        }));

        setItem(53, new GUIItem(nextPage, event -> {
            // maxPage is only as current as the last input change; with 7 offers and 5 slots
            // maxPage is 1, so a click while on page 1 is ignored.
            if (page >= maxPage) return;

            page++;
            PlayerAction.playSound(player, ConfigReader.getConfigString("enchantingtable.gui.page.sound"));
            updateMenu();
        }));
    }

    /**
     * Rebuilds the offer list for the new input item; reset true returns to page 0, reset false,
     * as updateMenu passes, keeps the current page.
     */
    @Override
    protected void onInputChange(int slot, ItemStack item, boolean reset)
    {
        // Ignore non-input slots
        if (!inputSlots.contains(slot)) return;
        if (reset) page = 0;

        // An AIR item with a no-op handler, used to blank data slots that have no offer.
        ItemStack air = GUIItem.create(Material.AIR);
        GUIItem airItem = new GUIItem(air, event -> {});

        // Item New is AIR
        if (item == null || item.getType() == Material.AIR)
        {
            // Removing the input clears every data slot but leaves page and maxPage as they were.
            for (int s : dataShowSlots) {
                setItem(s, airItem);
            }

            return;
        }

        // The item's type key selects a per-type disable list; a null type means only the global
        // list applies.
        String type = TypeRegistry.getType(item);
        Set<String> disabled = getDisabled(type);

        // Lấy danh sách enchant khả dụng (Core Logic)
        // Filter 1: Core Logic (Target compat)
        // Filter 2: Config Disable List (Custom restriction)
        // Filter 3: Conflict Check (Mutual exclusion) -> bật/tắt theo config
        List<EnchantBase> allEnchantments = EnchantRegistry.getAll();

        List<EnchantBase> availableEnchantments = allEnchantments.stream()
                .filter(e -> e.canApply(item))
                .filter(e -> {
                    // Ids are compared lower-cased and without any namespace prefix, so
                    // "minecraft:sharpness" is checked as "sharpness".
                    String id = e.getId().toLowerCase();
                    int index = id.indexOf(':');
                    if (index != -1) id = id.substring(index + 1);
                    return !disabled.contains(id);
                })
                .filter(e -> {
                    // The conflict switch is read from config for each candidate; when off, every
                    // applicable, non-disabled enchantment passes.
                    if (!ConfigReader.getConfigBoolean("enchantingtable.enchant-conflict.enabled")) return true;

                    String id = e.getId().toLowerCase();

                    // Here the full lower-cased id, prefix included, is passed to the conflict
                    // check, unlike in the disable filter above.
                    for (EnchantBase existing : EnchantRegistry.getEnchantments(item)) {
                        String existingId = existing.getId().toLowerCase();
                        if (ConflictRegistry.conflicts(id, existingId)) {
                            return false;
                        }
                    }

                    return true;
                })
                .toList();

        // Example: 11 offers with 5 slots gives (11-1)/5 = 2, so pages 0 to 2; an empty list gives
        // (0-1)/5 = 0 by integer division, and Math.max keeps the result at least 0.
        maxPage = Math.max(0, (availableEnchantments.size() - 1) / pageSize);

        // True offers one level above the current one; false offers the configured max level
        // directly.
        boolean modeUpgrade = ConfigReader.getConfigBoolean("enchantingtable.mode-upgrade");

        if (modeUpgrade) {
            modeUpgrade(availableEnchantments, item, airItem);
        } else {
            modeDirect(availableEnchantments, item, airItem);
        }
    }

    /**
     * Upgrade mode: each book offers the item's current level plus one.
     */
    private void modeUpgrade(List<EnchantBase> availableEnchantments, ItemStack item, GUIItem air)
    {
        showEnchants(availableEnchantments, item, air, false);
    }

    // Direct mode: each book offers its enchantment straight at the max level
    private void modeDirect(List<EnchantBase> availableEnchantments, ItemStack item, GUIItem air)
    {
        showEnchants(availableEnchantments, item, air, true);
    }

    /**
     * Fills every data slot for the current page, with an offer book where the filtered list has
     * an entry and air otherwise. Each book's handler captures the item, level and price computed
     * here, which is why the page is re-rendered after a purchase.
     */
    private void showEnchants(List<EnchantBase> availableEnchantments, ItemStack item, GUIItem air, boolean direct)
    {
        // Example: page 2 with 5 slots starts at list index 10 and shows entries 10 to 14.
        int startIndex = page * pageSize;

        for (int i = 0; i < pageSize; i++) {
            int s = dataShowSlots.get(i);
            int enchantIndex = startIndex + i;

            // Check index vượt quá list
            if (enchantIndex >= availableEnchantments.size()) {
                setItem(s, air);
                continue;
            }

            EnchantBase enchant = availableEnchantments.get(enchantIndex);
            int currentLevel = enchant.getLevel(item);

            // Logic Max Level từ Config
            EnchantConfig enchantConfig = new EnchantConfig(enchant);

            // Calculate Next Level Data
            boolean isMaxed = currentLevel >= enchantConfig.getMaxLevel();
            // Direct mode jumps straight to the max level however far below it the item is; an
            // offer counts as maxed once the current level reaches the configured max.
            int nextLevel = direct ? enchantConfig.getMaxLevel() : currentLevel + 1;

            List<Double> prices = enchantConfig.getPriceAmount();

            // Prices are indexed by target level, falling back to the last entry when the list is
            // shorter; with prices [10, 20, 30], nextLevel 1 costs 20 and nextLevel 5 costs 30. A
            // maxed offer gets Integer.MAX_VALUE, which is never charged because clicks on maxed
            // books return early.
            double price = isMaxed
                    ? Integer.MAX_VALUE
                    : (nextLevel >= prices.size()
                    ? prices.get(prices.size() - 1)
                    : prices.get(nextLevel));

            // Placeholder Logic
            Map<String, String> placeholders = Map.of(
                    "enchant_name", enchant.getDisplayName(),
                    "enchant_level_current", String.valueOf(currentLevel),
                    "enchant_level_next", String.valueOf(nextLevel),
                    "enchant_price", price + " " + ConfigReader.getConfigString("enchantingtable.gui.price-name")
            );

            // Check Currency
            boolean hasCurrency = CurrencyManager.has(player, enchantConfig.getPriceType(), price);

            // Lore Selection
            List<String> lores;

            // Lore priority: maxed first, then unaffordable, then the normal purchase lore.
            if (isMaxed) {
                lores = ConfigReader.getConfigList("enchantingtable.gui.items.upgrade.lore-max");
            } else if (!hasCurrency) {
                lores = ConfigReader.getConfigList("enchantingtable.gui.items.upgrade.lore-no-money");
            } else {
                lores = ConfigReader.getConfigList("enchantingtable.gui.items.upgrade.lore");
            }

            lores = Placeholder.convert(lores, placeholders);

            ItemStack book = GUIItem.create(Material.ENCHANTED_BOOK, "", lores);
            // The name is left empty; the book shows its stored enchantment, at the current level
            // when maxed and at the offered level otherwise.
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();

            // ADD ENCHANTMENT FOR DISPLAY
            meta.addStoredEnchant(Enchantment.getByName(enchant.getId()), (isMaxed) ? currentLevel : nextLevel, true);
            book.setItemMeta(meta);

            // The level is applied to the captured input item only when the withdrawal succeeds; a
            // failed withdrawal sends the not-enough-currency message and the deny sound.
            GUIItem bookItem = new GUIItem(book, event -> {
                if (isMaxed) return; // Đã max level, bỏ qua click

                if (CurrencyManager.withdraw(player, enchantConfig.getPriceType(), price)) {
                    // Sets nextLevel rather than adding one, so in direct mode a level-1 item with
                    // a max of 5 becomes level 5 in one purchase.
                    enchant.apply(item, nextLevel);

                    player.sendMessage(Placeholder.convert(
                            ConfigReader.getConfigString("enchantingtable.messages.enchant-upgrade-success"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("enchantingtable.gui.sound.use"));
                    // Re-renders so levels, prices, lore and the captured handler values reflect
                    // the purchase.
                    updateMenu();
                } else {
                    player.sendMessage(Placeholder.convert(
                            ConfigReader.getConfigString("enchantingtable.messages.not-enough-currency"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("enchantingtable.gui.sound.deny"));
                }
            });

            setItem(s, bookItem);
        }
    }

    /**
     * Builds the lower-cased union of the per-type list, when type is non-null, and the "_global_"
     * list; duplicates collapse in the set, so [Sharpness] plus [sharpness, mending] gives
     * {sharpness, mending}.
     */
    private static Set<String> getDisabled(String type) {
        List<String> list = new ArrayList<>();

        // Lấy danh sách theo loại item (nếu có)
        if (type != null)
            list.addAll(ConfigReader.getConfigList("enchantingtable.enchants-disabled." + type));

        // Luôn luôn lấy global
        list.addAll(ConfigReader.getConfigList("enchantingtable.enchants-disabled._global_"));

        return list.stream()
            .map(String::toLowerCase)
            .collect(Collectors.toSet());
    }


    /**
     * Max level and price settings for one enchantment, read from enchantingtable.enchants.<id>
     * when that section exists, else from the enchantment's own max level and the default price
     * section. A new instance is built for every offer on every render.
     */
    @Data
    @AllArgsConstructor
    private class EnchantConfig {
        int maxLevel;
        String priceType;
        List<Double> priceAmount;

        public EnchantConfig(EnchantBase enchant)
        {
            String id = enchant.getId().toLowerCase();
            // Takes the segment after the first colon, so "minecraft:unbreaking" is looked up
            // under "unbreaking".
            if (id.contains(":")) id = id.split(":")[1];

            String path = "enchantingtable.enchants." + id;
            if (ConfigReader.containsKey(path)) {
                // The configured number is cast to int, dropping any fraction.
                this.maxLevel = (int) ConfigReader.getConfigNumber(path + ".max-level");
                this.priceType = ConfigReader.getConfigString(path + ".price.type");
                this.priceAmount = ConfigReader.getConfigDoubleList(path + ".price.amount");
            } else {
                this.maxLevel = enchant.getMaxLevel();
                this.priceType = ConfigReader.getConfigString("enchantingtable.default.price.type");
                this.priceAmount = ConfigReader.getConfigDoubleList("enchantingtable.default.price.amount");
            }
        }
    }
}
