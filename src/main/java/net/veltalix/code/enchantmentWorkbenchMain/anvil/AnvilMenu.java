/*
 * Runs an anvil-style chest menu: the player puts one item in slot 29 and another in slot 33, and
 * takes a repaired or enchant-merged copy from slot 4. Each change to an input slot calls
 * onInputChange, which asks checkCombine for a result. checkCombine handles book merging, material
 * repair, same-type repair and enchant merging through tryFix and tryEnchant, then rounds the
 * price up and checks the player's balance. The instruction slot shows whether the inputs are
 * missing, refused, unaffordable or ready, and clicking the output withdraws the price, consumes
 * the inputs and hands the result to the cursor.
 */
package net.veltalix.code.enchantmentWorkbenchMain.anvil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class AnvilMenu extends BaseGUI {

    /**
     * Slots filled with grey panes, read from config when the menu object is created.
     */
    private final List<Integer> emptyHolderSlots = ConfigReader.getConfigIntList("anvil.layout.holder");

    private final List<Integer> trackerSlots = ConfigReader.getConfigIntList("anvil.layout.tracker");

    /**
     * Slot whose item changes to tell the player whether a combine is possible; config numbers
     * come back as double and are truncated here.
     */
    private final int instructionSlot = (int) ConfigReader.getConfigNumber("anvil.layout.instruction");

    /**
     * Set in build() and reused by onInputChange whenever an input is empty or a combine
     * completes, so build() must run before any input change.
     */
    private GUIItem instructionRawItem;

    /**
     * Built lazily on the first refused combine, then reused for the rest of this menu's life.
     */
    private GUIItem instructionNotAllowItem;

    public AnvilMenu(Player player) {
        // 54 slots give a six-row chest inventory, which the hard-coded slots 4, 29 and 33 must
        // fit into.
        super(player, 54, ConfigReader.getConfigString("anvil.gui.title"));
    }

    @Override
    public void build() {
        // Slot 29 is read as the left item and slot 33 as the right item in onInputChange;
        // swapping these numbers changes which item gets modified and which one loses a single
        // unit.
        addInputSlot(29);
        addInputSlot(33);
        // Every result, reset and click in onInputChange writes to slot 4, so a new output slot
        // number must be changed there as well.
        addOutputSlot(4);

        var emptyHolder = GUIItem.create(Material.GRAY_STAINED_GLASS_PANE,
                " ",
                List.of());
        // The empty click handler makes these panes decorative.
        GUIItem emptyHolderGUIItem = new GUIItem(emptyHolder, event -> {
        });

        for (int slot : emptyHolderSlots) {
            setItem(slot, emptyHolderGUIItem);
        }

        var trackerHolderDefault = GUIItem.create(Material.BLACK_STAINED_GLASS_PANE,
                "",
                List.of());
        GUIItem trackerHolderGUIItem = new GUIItem(trackerHolderDefault, event -> {
        });

        for (int slot : trackerSlots) {
            setItem(slot, trackerHolderGUIItem);
        }

        var instruction = GUIItem.create(Material.RED_STAINED_GLASS_PANE,
                "",
                ConfigReader.getConfigList("anvil.gui.items.lore-empty"));

        instructionRawItem = new GUIItem(instruction, event -> {
        });

        setItem(instructionSlot, instructionRawItem);
    }

    @Override
    protected void onInputChange(int slot, ItemStack item, boolean reset) {
        // Changes to non-input slots can't affect the result, so they are ignored.
        if (!inputSlots.contains(slot))
            return;

        ItemStack air = GUIItem.create(Material.AIR);
        GUIItem airItem = new GUIItem(air, event -> {
        });

        // Returns at the first empty or air input, clearing the output and restoring the neutral
        // instruction, so a result is only computed once both slots hold an item.
        for (int input : inputSlots) {
            var inputItem = inventory.getItem(input);
            if (inputItem != null && inputItem.getType() != Material.AIR)
                continue;
            setItem(4, airItem);
            setItem(instructionSlot, instructionRawItem);
            return;
        }

        // Both inputs are known to be non-null and non-air at this point, which checkCombine
        // relies on because it calls clone() and getType() on them.
        var combineResult = checkCombine(inventory.getItem(29), inventory.getItem(33));

        if (combineResult == null) {
            if (instructionNotAllowItem == null) {
                var instructionNotAllow = GUIItem.create(Material.BARRIER, "",
                        ConfigReader.getConfigList("anvil.gui.items.lore-not-allowed"));
                instructionNotAllowItem = new GUIItem(instructionNotAllow, event -> {
                });
            }
            setItem(instructionSlot, instructionNotAllowItem);
            setItem(4, airItem);
            return;
        }

        // The price is already a ceiled double, so a price of 12.2 appears as "13.0" followed by
        // the configured currency name.
        Map<String, String> placeholders = Map.of("combine_price",
                combineResult.getPrice() + " " + ConfigReader.getConfigString("enchantingtable.gui.price-name"));
        // The instruction lore depends on the balance check made in checkCombine, but the output
        // is still offered either way; payment is decided again when the output is clicked.
        if (!combineResult.hasCurrency) {
            var instructionNoMoney = GUIItem.create(Material.BARRIER, "",
                    Placeholder.convert(ConfigReader.getConfigList("anvil.gui.items.lore-no-money"), placeholders));
            setItem(instructionSlot, new GUIItem(instructionNoMoney, event -> {
            }));
        } else {
            var instructionOk = GUIItem.create(Material.ANVIL,
                    "",
                    Placeholder.convert(ConfigReader.getConfigList("anvil.gui.items.lore"), placeholders));

            setItem(instructionSlot, new GUIItem(instructionOk, event -> {
            }));
        }

        var output = new GUIItem(combineResult.getOutput(), event -> {
            // A click with something already on the cursor is ignored, so the result never
            // replaces an item the player is holding.
            if (player.getItemOnCursor().getType() != Material.AIR)
                return;
            // Withdraw is tried at click time, so a balance that changed since the preview is
            // respected; nothing is consumed if it fails.
            if (CurrencyManager.withdraw(player, ConfigReader.getConfigString("anvil.pricing.type"),
                    combineResult.getPrice())) {
                setItem(4, airItem);
                // The whole left stack is cleared while the right stack loses one item, e.g. a
                // stack of 4 diamonds used for repair keeps 3.
                setItem(29, airItem);
                ItemStack right = inventory.getItem(33);
                right.setAmount(right.getAmount() - 1);
                setItem(instructionSlot, instructionRawItem);
                // The cursor receives the same ItemStack that was previewed in slot 4.
                player.setItemOnCursor(combineResult.getOutput());
                player.sendMessage(ConfigReader.getConfigString("anvil.messages.combine-success"));
                PlayerAction.playSound(player,
                        ConfigReader.getConfigString("anvil.gui.sound.use"));
            } else {
                player.sendMessage(Placeholder.convert(ConfigReader.getConfigString("anvil.messages.not-enough-currency"),
                        placeholders));
                PlayerAction.playSound(player,
                        ConfigReader.getConfigString("anvil.gui.sound.deny"));
            }
        });
        setItem(4, output);
    }

    private CombineResult checkCombine(ItemStack left, ItemStack right) {
        // Works on a clone so the left slot keeps its item untouched until the output is paid for
        // and taken.
        ItemStack clone = left.clone();
        ItemMeta meta = clone.getItemMeta();

        // -1 marks "no operation applied"; it survives to the end only when no branch produced a
        // combine, which makes the method return null.
        double price = -1;

        // 处理两个都是附魔书的情况
        if (left.getType() == Material.ENCHANTED_BOOK && right.getType() == Material.ENCHANTED_BOOK) {
            var leftEnchants = EnchantRegistry.getEnchantments(clone);
            var rightEnchants = EnchantRegistry.getEnchantments(right);
            var combineEntry = tryEnchant(leftEnchants, rightEnchants, clone, right);
            if (combineEntry == null)
                return null;
            Map<Enchantment, Integer> combined = combineEntry.getEnchants();

            // Existing enchantments are stripped from the clone before the merged set is written
            // back, so enchantments dropped by tryEnchant (disabled or conflicting) don't survive.
            for (var enchant : EnchantRegistry.getEnchantments(clone)) {
                enchant.remove(clone);
            }
            // The cast holds because both inputs were checked to be enchanted books, whose meta
            // stores enchantments rather than applying them; the true flag lets levels above the
            // vanilla maximum be stored.
            EnchantmentStorageMeta leftMeta = (EnchantmentStorageMeta) clone.getItemMeta();

            for (var enchant : combined.entrySet()) {
                leftMeta.addStoredEnchant(enchant.getKey(), enchant.getValue(), true);
            }

            clone.setItemMeta(leftMeta);

            price = combineEntry.getPrice();
        }

        // 处理左边是饰品的情况
        if (isKit(left)) {
            // 确保原材料类型一致
            if (ConfigReader.getConfigBoolean("anvil.repair.by-material")
                    && isCorrectMaterial(left, right)) {
                // Repair only applies to a damaged item; an undamaged item with a matching
                // material leaves price at -1, so the combine is refused.
                if (meta instanceof Damageable damageable && damageable.getDamage() > 0) {
                    var fix = tryFix(left, null);
                    damageable.setDamage(fix.getNewDamage());
                    clone.setItemMeta(meta);
                    // Example: base 5, 62 points restored and per-point 0.1 give 5 + 6.2 = 11.2,
                    // later rounded up to 12.
                    price = ConfigReader.getConfigNumber("anvil.repair.price.base") +
                            fix.getFixedAmount()
                                    * ConfigReader.getConfigNumber("anvil.repair.price.per-point");
                }
            } else {
                // 处理两边都有饰品且类型一致的情况
                if (isKit(right) &&
                        left.getType() == right.getType() &&
                        ConfigReader.getConfigBoolean("anvil.repair.by-combinations")) {
                    if (meta instanceof Damageable damageable && damageable.getDamage() > 0) {
                        var fix = tryFix(left, right);
                        damageable.setDamage(fix.getNewDamage());
                        clone.setItemMeta(meta);
                        price = ConfigReader.getConfigNumber("anvil.repair.price.base") +
                                fix.getFixedAmount()
                                        * ConfigReader.getConfigNumber("anvil.repair.price.per-point");
                    }
                }

                // This merge runs whether or not a repair happened and whatever the right item is
                // (a kit, an enchanted book or anything else); a null result from tryEnchant
                // refuses the whole combine, even one that has already been repaired.
                var leftEnchants = EnchantRegistry.getEnchantments(left);
                var rightEnchants = EnchantRegistry.getEnchantments(right);
                var combineEntry = tryEnchant(leftEnchants, rightEnchants, left, right);
                if (combineEntry == null)
                    return null;
                Map<Enchantment, Integer> combined = combineEntry.getEnchants();

                // Clearing first means the item ends up with exactly the merged set, so left
                // enchantments that tryEnchant wiped or removed for conflicts disappear.
                meta.removeEnchantments();
                for (var enchant : combined.entrySet()) {
                    meta.addEnchant(enchant.getKey(), enchant.getValue(), true);
                }
                clone.setItemMeta(meta);

                // Neither repaired nor changed: nothing to combine
                if (price == -1 && combined.equals(left.getEnchantments()))
                    return null;
                // A repair price of 11.2 plus an enchant price of 5 gives 16.2; with no repair, -1
                // is lifted to 0 so only the enchant price counts.
                price = Math.max(price, 0) + combineEntry.getPrice();
            }

        }

        // 价格计算
        if (price == -1)
            return null;
        // Prices are rounded up to whole units, e.g. 16.2 becomes 17.
        price = Math.ceil(price);
        boolean hasCurrency = CurrencyManager
                .has(player, ConfigReader.getConfigString("anvil.pricing.type"), price);
        return new CombineResult(clone, price, hasCurrency);
    }

    // 是否为饰品
    private List<String> armorKits = List.of(
            "helmet",
            "chestplate",
            "leggings",
            "boots");
    // 是否为饰品
    private List<String> handKits = List.of(
            "shovel",
            "pickaxe",
            "axe",
            "hoe",
            "sword",
            "spear");

    /**
     * Maps a repair material to the exact item names it repairs outside the material-prefix
     * scheme; isKit also scans these names.
     */
    private Map<String, List<String>> extraKits = Map.of(
            "iron_ingot", List.of("shield", "shears"),
            "string", List.of("bow", "crossbow", "fishing_rod"));

    /**
     * The right item's material picks a prefix to strip from the left name, and what remains must
     * be an armor or hand-tool name. Example: diamond_sword with diamond becomes "sword" and
     * matches. Leather only accepts armor and stone only accepts hand tools. If no prefix rule
     * matches, the extraKits table is checked for an exact name, e.g. shears with iron_ingot.
     */
    private boolean isCorrectMaterial(ItemStack left, ItemStack right) {
        String lm = left.getType().name().toLowerCase();
        String rm = right.getType().name().toLowerCase();
        if (rm.equals("leather")) {
            if (armorKits.contains(lm.replaceAll("leather_", ""))) {
                return true;
            }
        } else if (rm.equals("stone")) {
            if (handKits.contains(lm.replaceAll("stone_", ""))) {
                return true;
            }
        } else if (rm.equals("iron_ingot")) {
            if (armorKits.contains(lm.replaceAll("iron_", ""))) {
                return true;
            }
            if (handKits.contains(lm.replaceAll("iron_", ""))) {
                return true;
            }
        } else if (rm.equals("gold_ingot")) {
            // Gold items are named with the golden_ prefix while the material is gold_ingot, so
            // the two strings differ here.
            if (armorKits.contains(lm.replaceAll("golden_", ""))) {
                return true;
            }
            if (handKits.contains(lm.replaceAll("golden_", ""))) {
                return true;
            }
        } else if (rm.equals("diamond")) {
            if (armorKits.contains(lm.replaceAll("diamond_", ""))) {
                return true;
            }
            if (handKits.contains(lm.replaceAll("diamond_", ""))) {
                return true;
            }
        } else if (rm.equals("netherite_ingot")) {
            if (armorKits.contains(lm.replaceAll("netherite_", ""))) {
                return true;
            }
            if (handKits.contains(lm.replaceAll("netherite_", ""))) {
                return true;
            }
        } else if (rm.equals("copper_ingot")) {
            if (armorKits.contains(lm.replaceAll("copper_", ""))) {
                return true;
            }
            if (handKits.contains(lm.replaceAll("copper_", ""))) {
                return true;
            }
        }
        if (extraKits.containsKey(rm) &&
                extraKits.get(rm).contains(lm))
            return true;
        return false;
    }

    /**
     * Matching is by substring of the lower-cased material name, so every material tier of a kit
     * matches, e.g. netherite_leggings contains "leggings".
     */
    private boolean isKit(ItemStack item) {
        String type = item.getType().name().toLowerCase();

        if (armorKits.stream().anyMatch(type::contains))
            return true;
        if (handKits.stream().anyMatch(type::contains))
            return true;
        for (var values : extraKits.values())
            if (values.stream().anyMatch(type::contains))
                return true;
        return false;
    }

    /**
     * Returns the points actually restored and the resulting damage, in that order, matching
     * FixEntry's constructor. With no right item, a configured percentage of max durability is
     * restored: max 250 at 25% gives 62 after truncation, so damage 100 becomes 38 with 62 fixed.
     * With a right item, its remaining durability (measured against the left item's maximum) is
     * added, and the result is capped at full durability. A right item without Damageable meta
     * restores 0.
     */
    private FixEntry tryFix(ItemStack left, ItemStack right) {
        if (left.getItemMeta() instanceof Damageable leftDamageable) {
            int maxDuration = left.getType().getMaxDurability();

            int currentDamage = leftDamageable.getDamage();
            int currentDuration = maxDuration - currentDamage;

            int repairAmount = 0;

            if (right == null) {
                // 用原材料修复：按最大耐久的百分比修复
                repairAmount = (int) (maxDuration * ConfigReader.getConfigNumber("anvil.repair.material-fix-amount") / 100);
            } else {
                if (right.getItemMeta() instanceof Damageable rightDamageable) {
                    int rightCurrentDamage = rightDamageable.getDamage();
                    int rightCurrentDuration = maxDuration - rightCurrentDamage;
                    repairAmount = rightCurrentDuration;
                }
            }

            int newDuration = Math.min(maxDuration, currentDuration + repairAmount);

            return new FixEntry(newDuration - currentDuration, maxDuration - newDuration);
        }
        return null;
    }

    private EnchantEntry tryEnchant(List<EnchantBase> left, List<EnchantBase> right, ItemStack leftItem,
            ItemStack rightItem) {
        // Keyed by Enchantment.getByName(id) in both loops, so matching left and right
        // enchantments land on the same entry and merge.
        Map<Enchantment, Integer> result = new HashMap<>();

        int price = 0;

        boolean disableBySkip = ConfigReader.getConfigBoolean("anvil.disables.disable-by-skip");
        boolean wipeDisabled = ConfigReader.getConfigBoolean("anvil.disables.wipe-disabled");

        String type = TypeRegistry.getType(leftItem);
        Set<String> disabled = getDisabled(type);
        // Disabled left enchantments are dropped only when wipe-disabled is on; otherwise they are
        // kept and priced at the left rate.
        for (var enchant : left) {
            String id = enchant.getId().toLowerCase();
            if (disabled.contains(id) && wipeDisabled)
                continue;
            result.put(Enchantment.getByName(id), enchant.getLevel(leftItem));
            // getEnchantPrice returns a double, and the compound assignment narrows each sum back
            // to int, so fractional amounts are cut off as they add up.
            price += getEnchantPrice(id, enchant.getLevel(leftItem), true);
        }

        for (var enchant : right) {
            String id = enchant.getId().toLowerCase();
            // A disabled right enchantment is either skipped or causes the whole combine to be
            // refused, depending on disable-by-skip.
            if (disabled.contains(id))
                if (disableBySkip) {
                    continue;
                } else {
                    return null;
                }
            // One right enchantment that can't go on the left item refuses the entire combine.
            if (!enchant.canApply(leftItem))
                return null;

            if (ConfigReader.getConfigBoolean("anvil.enchant-conflict.enabled")) {
                boolean useRight = true; // 总是优先右侧附魔

                Set<String> conflicts = new HashSet<>();
                Set<String> existing = result.keySet().stream()
                        .map(e -> e.getKey().getKey().toLowerCase())
                        .collect(Collectors.toSet());

                // Every existing enchantment that conflicts with the incoming one is collected and
                // then removed, so the right item's enchantment replaces it.
                for (String existingEnchant : existing) {
                    if (ConflictRegistry.conflicts(id, existingEnchant) &&
                            useRight) {
                        conflicts.add(existingEnchant);
                    }
                }

                // 右侧被阻止时跳过
                if (!useRight && !conflicts.isEmpty()) {
                    continue;
                }

                // 移除冲突附魔
                result.entrySet().removeIf(entry -> conflicts.contains(entry.getKey().getKey().getKey().toLowerCase()));
            }

            // An enchantment missing on the left counts as level 0. Equal levels step up by one (2
            // and 2 give 3); otherwise the higher level wins (1 and 3 give 3).
            int leftLevel = result.getOrDefault(Enchantment.getByName(id), 0);
            int rightLevel = enchant.getLevel(rightItem);
            int newLevel;
            if (leftLevel == rightLevel)
                newLevel = leftLevel + 1;
            else
                newLevel = Math.max(leftLevel, rightLevel);

            // Without a level list, the level is capped at the enchantment's maximum. With a list,
            // a level that is not allowed falls back to the left level, e.g. allowed [1,2,3] with
            // 3+3 gives 4, which reverts to 3; a missing left enchantment would fall back to 0.
            var allowedLevels = ConfigReader.getConfigIntList("anvil.levels." + id);
            if (allowedLevels.isEmpty()) {
                newLevel = Math.min(newLevel, enchant.getMaxLevel());
            } else {
                if (!allowedLevels.contains(newLevel)) {
                    newLevel = leftLevel;
                }
            }

            result.put(Enchantment.getByName(id), newLevel);
            // Right-side enchantments are priced at their resulting level, not at the level they
            // arrived with.
            price += getEnchantPrice(id, newLevel, false);
        }

        return new EnchantEntry(result, price);
    }

    /**
     * Uses the enchant-specific price list for the side if the key exists, otherwise the default
     * list. An empty list costs 0. The index is level-1 clamped into range, so with [10,20,30]
     * level 5 costs 30 and level 0 costs 10.
     */
    private static double getEnchantPrice(String id, int level, boolean isLeft) {
        String side = isLeft ? "left" : "right";

        String pricePath = "anvil.pricing.enchants." + id + "." + side;
        List<Double> priceList;

        if (ConfigReader.containsKey(pricePath)) {
            priceList = ConfigReader.getConfigDoubleList(pricePath);
        } else {
            priceList = ConfigReader.getConfigDoubleList("anvil.pricing.default." + side);
        }

        if (priceList.isEmpty())
            return 0;

        return priceList.get(Math.max(0, Math.min(level - 1, priceList.size() - 1)));
    }

    private static final Map<String, Set<String>> disableCache = new HashMap<>();

    /**
     * Combines the type-specific list (skipped when the type is null) with the global list,
     * lower-cased into a set so duplicates collapse and lookups match the lower-cased ids in
     * tryEnchant.
     */
    private static Set<String> getDisabled(String type) {
        List<String> list = new ArrayList<>();

        if (type != null) {
            list.addAll(ConfigReader.getConfigList("anvil.disables.enchants-disabled." + type));
        }

        list.addAll(ConfigReader.getConfigList("anvil.disables.enchants-disabled._global_"));

        return list.stream().map(String::toLowerCase).collect(Collectors.toSet());
    }

    /**
     * Lombok generates the getters used above and a constructor taking the fields in declaration
     * order.
     */
    @Data
    @AllArgsConstructor
    private class CombineResult {
        ItemStack output;
        double price;
        boolean hasCurrency;
    }

    @Data
    @AllArgsConstructor
    private class FixEntry {
        /**
         * Order matters: tryFix passes restored points first and the new damage second.
         */
        int fixedAmount;
        int newDamage;
    }

    @Data
    @AllArgsConstructor
    private class EnchantEntry {
        Map<Enchantment, Integer> enchants;
        int price;
    }

    @Data
    @AllArgsConstructor
    private class EnchantConfig {
        int maxLevel;
        String priceType;
        List<Double> priceAmount;

        /**
         * A namespaced id keeps only the part after the colon, e.g. "minecraft:sharpness" becomes
         * "sharpness". Settings come from the enchanting-table entry if one exists, otherwise from
         * the enchantment's own maximum level and the default price settings.
         */
        public EnchantConfig(EnchantBase enchant) {
            String id = enchant.getId().toLowerCase();
            if (id.contains(":"))
                id = id.split(":")[1];
            String path = "enchantingtable.enchants." + id;
            if (ConfigReader.containsKey(path)) {
                maxLevel = (int) ConfigReader.getConfigNumber(path + ".max-level");
                priceType = ConfigReader.getConfigString(path + ".price.type");
                priceAmount = ConfigReader.getConfigDoubleList(path + ".price.amount");
            } else {
                maxLevel = enchant.getMaxLevel();
                priceType = ConfigReader.getConfigString("enchantingtable.default.price.type");
                priceAmount = ConfigReader.getConfigDoubleList("enchantingtable.default.price.amount");
            }
        }
    }

}
