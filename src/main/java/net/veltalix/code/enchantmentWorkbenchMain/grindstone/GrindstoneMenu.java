/*
 * Builds a 54-slot grindstone menu where a player puts an item in slot 4 and pays to strip
 * enchantments off it. When the input changes, onInputChange filters the item's enchantments
 * against configured disabled lists, works out the page count and hands the list to genList.
 * genList fills the display slots with enchanted-book buttons and rebuilds the clear-all button.
 * Page clicks and purchases go through updateMenu, which re-renders one tick later and keeps the
 * current page. Prices come from a per-enchant config section, falling back to a default one.
 */
package net.veltalix.code.enchantmentWorkbenchMain.grindstone;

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

public class GrindstoneMenu extends BaseGUI {

    /**
     * Slots filled with gray glass panes in build.
     */
    private final List<Integer> emptyHolderSlots = ConfigReader.getConfigIntList("grindstone.layout.holder");
    /**
     * The order of this list is the on-screen order of enchantments, and its size is the page
     * size.
     */
    private final List<Integer> dataShowSlots = ConfigReader.getConfigIntList("grindstone.layout.slots");
    private static final int clearAllSlot = (int) ConfigReader.getConfigNumber("anvil.layout.clear-all");
    private static final Map<String, Set<String>> disableCache = new HashMap<>();

    private GUIItem clearAllRawItem;
    /**
     * Zero-based page index shared by the page buttons and genList.
     */
    private int page = 0;
    /**
     * Field initializers run in declaration order, so this sees the list already loaded above. The
     * list must be non-empty because onInputChange divides by this value.
     */
    private final int pageSize = dataShowSlots.size();
    /**
     * Highest valid zero-based page, recomputed on every input change.
     */
    private int maxPage = 0;

    public GrindstoneMenu(Player player) {
        super(player, 54, ConfigReader.getConfigString("grindstone.gui.title"));
    }

    private void updateMenu() {
        // Reads the live slot rather than a captured item, so a book swapped in by a purchase is
        // what gets re-rendered.
        ItemStack item = inventory.getItem(4);
        // With no input item nothing is scheduled.
        if (item == null || item.getType() == Material.AIR)
            return;
        // Re-render on the next tick, after the item has been modified
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("EnchantmentWorkbench"), () -> {onInputChange(4, item, false);}, 1L);
    }

    @Override
    public void build() {
        // onInputChange ignores any slot not registered here.
        addInputSlot(4);
        ItemStack emptyHolder = GUIItem.create(Material.GRAY_STAINED_GLASS_PANE, " ", List.of());
        GUIItem emptyHolderGUIItem = new GUIItem(emptyHolder, event -> {});
        for (Integer slot : emptyHolderSlots)
            setItem(slot, emptyHolderGUIItem);

        ItemStack previousPage = GUIItem.create(Material.ARROW, ConfigReader.getConfigString("grindstone.gui.page.previous-page"), List.of());
        ItemStack nextPage = GUIItem.create(Material.ARROW, ConfigReader.getConfigString("grindstone.gui.page.next-page"), List.of());
        // Stops at page 0. The click only triggers a re-render when slot 4 holds an item.
        setItem(45, new GUIItem(previousPage, event -> {
            if (page <= 0) return;
            page--;
            PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.page.sound"));
            updateMenu();
        }));
        // Stops at maxPage, which the last input change set.
        setItem(53, new GUIItem(nextPage, event -> {
            if (page >= maxPage) return;
            page++;
            PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.page.sound"));
            updateMenu();
        }));

        // Placeholder with no lore; genList replaces it when clear-all is enabled.
        ItemStack clearAllItem = GUIItem.create(Material.GRINDSTONE, "");
        clearAllRawItem = new GUIItem(clearAllItem, event -> {});
        setItem((int) ConfigReader.getConfigNumber("grindstone.layout.clear-all"), clearAllRawItem);
    }

    @Override
    protected void onInputChange(int slot, ItemStack item, boolean reset) {
        if (!inputSlots.contains(slot))
            return;

        // A reset means a new item, so paging restarts. updateMenu passes false so the player
        // stays on the same page.
        if (reset)
            page = 0;

        ItemStack air = GUIItem.create(Material.AIR);
        GUIItem airItem = new GUIItem(air, event -> {});
        // An empty input blanks the display slots and returns early, leaving maxPage and the
        // clear-all button as they were.
        if (item == null || item.getType() == Material.AIR) {
            for (Integer s : dataShowSlots)
                setItem(s, airItem);
            return;
        }

        String type = TypeRegistry.getType(item);
        Set<String> disabled = getDisabled(type);

        List<EnchantBase> allEnchantments = EnchantRegistry.getEnchantments(item);
        List<EnchantBase> availableEnchantments = allEnchantments.stream().filter(e -> {
            // Ids are compared lowercased without a namespace, so "minecraft:sharpness" is checked
            // as "sharpness".
            String id = e.getId().toLowerCase();
            int index = id.indexOf(':');
            if (index != -1)
                id = id.substring(index + 1);
            return !disabled.contains(id);
        }).toList();
        // With 45 enchantments and a page size of 21, (45 - 1) / 21 = 2, giving pages 0 to 2. With
        // none, -1 / 21 truncates to 0, so there is one empty page.
        maxPage = Math.max(0, (availableEnchantments.size() - 1) / pageSize);

        genList(availableEnchantments, item, airItem);
    }

    private void genList(List<EnchantBase> availableEnchantments, ItemStack item, GUIItem air) {
        // On page 1 with a page size of 21, slots show entries 21 to 41. Slots past the end of the
        // list are set to air.
        int startIndex = page * pageSize;
        for (int i = 0; i < pageSize; ++i) {
            int s = dataShowSlots.get(i);
            int enchantIndex = startIndex + i;
            if (enchantIndex >= availableEnchantments.size()) {
                setItem(s, air);
                continue;
            }
            EnchantBase enchant = availableEnchantments.get(enchantIndex);

            int currentLevel = enchant.getLevel(item);
            EnchantConfig enchantConfig = new EnchantConfig(enchant);
            List<Double> prices = enchantConfig.getPriceAmount();
            // The current level indexes the price list directly and is clamped to the last entry.
            // With prices [10, 20], level 0 costs 10, while level 1 or level 3 costs 20.
            double price = currentLevel >= prices.size() 
                ? prices.get(prices.size() - 1) 
                : prices.get(currentLevel);

            Map<String, String> placeholders = Map.of(
                "enchant_name", enchant.getDisplayName(),
                "enchant_level", String.valueOf(currentLevel),
                "remove_price", price + " " + ConfigReader.getConfigString("grindstone.gui.price-name")
            );

            // The balance check only picks the lore. The click withdraws again and can still be
            // denied.
            boolean hasCurrency = CurrencyManager.has(player, enchantConfig.getPriceType(), price);
            List<String> lores;
            if (!hasCurrency)
                lores = ConfigReader.getConfigList("grindstone.gui.items.lore-no-money");
            else
                lores = ConfigReader.getConfigList("grindstone.gui.items.lore");
            lores = Placeholder.convert(lores, placeholders);
            ItemStack book = GUIItem.create(Material.ENCHANTED_BOOK, "", lores);
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
            // The book shows the enchantment at its current level. The true flag lets that level
            // go past the normal maximum.
            meta.addStoredEnchant(Enchantment.getByName(enchant.getId()), currentLevel, true);
            book.setItemMeta(meta);
            GUIItem bookItem = new GUIItem(book, event -> {
                // A failed withdrawal sends the not-enough-currency message and removes nothing.
                if (CurrencyManager.withdraw(player, enchantConfig.getPriceType(), price)) {
                    // When a book's last enchantment is bought off, slot 4 becomes a plain book,
                    // so the following updateMenu re-renders from that book.
                    if (item.getType() == Material.ENCHANTED_BOOK && EnchantRegistry.getEnchantments(item).size() == 1)
                        setItem(4, new GUIItem(new ItemStack(Material.BOOK), e -> {}));
                    enchant.remove(item);
                    player.sendMessage(Placeholder.convert(ConfigReader.getConfigString("grindstone.messages.remove-success"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.sound.use"));
                    updateMenu();
                } else {
                    player.sendMessage(Placeholder.convert(ConfigReader.getConfigString("grindstone.messages.not-enough-currency"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.sound.deny"));
                }
            });
            setItem(s, bookItem);
        }

        // When disabled, the grindstone placeholder from build stays in place with no action.
        if (ConfigReader.getConfigBoolean("grindstone.clear-all.enabled")) {
            double totalPrice;
            if (ConfigReader.getConfigBoolean("grindstone.clear-all.price.default-rule")) {
                totalPrice = 0.0d;
                for (EnchantBase enchant : availableEnchantments) {
                    List<Double> prices = new EnchantConfig(enchant).getPriceAmount();
                    // Uses the same clamped indexing as the single-removal price. Levels 1 and 5
                    // with prices [10, 20] cost 20 + 20 = 40.
                    totalPrice += prices.get(Math.min(enchant.getLevel(item), prices.size() - 1));
                }
            } else {
                totalPrice = 0.0d;
                // Flat rate per level: levels 2 and 3 at 5 per level cost 25.
                for (EnchantBase enchant : availableEnchantments)
                    totalPrice += enchant.getLevel(item) * ConfigReader.getConfigNumber("grindstone.clear-all.price.per-level");
            }
            // The price is copied into a final variable so the click lambda can capture it.
            final double clearPrice = totalPrice;
            Map<String, String> placeholders = Map.of(
                "remove_price", clearPrice + " " + ConfigReader.getConfigString("grindstone.gui.clear-all-price-name")
            );
            final String priceType = ConfigReader.getConfigString("grindstone.clear-all.price.type");
            final boolean hasCurrency = CurrencyManager.has(player, priceType, clearPrice);
            List<String> lores;
            if (hasCurrency)
                lores = ConfigReader.getConfigList("grindstone.gui.clear-all.lore");
            else
                lores = ConfigReader.getConfigList("grindstone.gui.clear-all.lore-no-money");
            lores = Placeholder.convert(lores, placeholders);
            ItemStack clearAllItem = GUIItem.create(Material.GRINDSTONE, "", lores);
            GUIItem clearAllGUIItem = new GUIItem(clearAllItem, event -> {
                if (CurrencyManager.withdraw(player, priceType, clearPrice)) {
                    // Only when every enchantment on the book is removable is the book swapped for
                    // a plain one. Otherwise each available enchantment is removed from the item
                    // and disabled ones stay.
                    if (item.getType() == Material.ENCHANTED_BOOK && EnchantRegistry.getEnchantments(item).size() == availableEnchantments.size())
                        setItem(4, new GUIItem(new ItemStack(Material.BOOK), e -> {}));
                    else {
                        for (EnchantBase enchantToRemove : availableEnchantments)
                            enchantToRemove.remove(item);
                    }
                    player.sendMessage(Placeholder.convert(ConfigReader.getConfigString("grindstone.messages.remove-all"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.sound.use"));
                    updateMenu();
                } else {
                    player.sendMessage(Placeholder.convert(ConfigReader.getConfigString("grindstone.messages.not-enough-currency"), placeholders));
                    PlayerAction.playSound(player, ConfigReader.getConfigString("grindstone.gui.sound.deny"));
                }
            });
            setItem((int) ConfigReader.getConfigNumber("grindstone.layout.clear-all"), clearAllGUIItem);
        }
    }

    @Data
    @AllArgsConstructor
    private class EnchantConfig {
        String priceType;
        List<Double> priceAmount;

        /**
         * Reads the part after the first colon, so "minecraft:sharpness" reads
         * grindstone.enchants.sharpness. If that section is missing, both the price type and the
         * amounts come from grindstone.default.
         */
        public EnchantConfig(EnchantBase enchant) {
            String id = enchant.getId().toLowerCase();
            if (id.contains(":"))
                id = id.split(":")[1];
            String path = "grindstone.enchants." + id;
            if (ConfigReader.containsKey(path)) {
                priceType = ConfigReader.getConfigString(path + ".price.type");
                priceAmount = ConfigReader.getConfigDoubleList(path + ".price.amount");
            } else {
                priceType = ConfigReader.getConfigString("grindstone.default.price.type");
                priceAmount = ConfigReader.getConfigDoubleList("grindstone.default.price.amount");
            }
        }
    }

    /**
     * Merges the list for the item's type with the _global_ list into a lowercased set. A null
     * type uses only the global list.
     */
    private static Set<String> getDisabled(String type) {
        List<String> list = new ArrayList<>();
        if (type != null)
            list.addAll(ConfigReader.getConfigList("grindstone.enchants-disabled." + type));
        list.addAll(ConfigReader.getConfigList("grindstone.enchants-disabled._global_"));
        return list.stream().map(String::toLowerCase).collect(Collectors.toSet());
    }
}
