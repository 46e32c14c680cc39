// Stand-in for a Minecraft server (Spigot 1.21) with Vault and an economy plug-in: it loads the plug-in from its
// plugin.yml as a server does and lets a person play from the console. No world, network or client: players are
// names, blocks are a type, and what the server would show a player is printed. The lines it reads are in README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<?, ?> permissions;
    private final JavaPlugin plugin;
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long tick;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final StandInEconomy economy = new StandInEconomy();
    private StandInPlayer player;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[to console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    // Loads and enables the plug-in named by plugin.yml, with its data folder in root/plugins; then Steve joins
    public StandInServer(File root, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);

        InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        // Of each command only the name is read; plugin.yml aliases are not registered, so an
        // alias is an unknown command here, unlike on a server.
        Map<?, ?> description = new Yaml().load(yml);
        ((Map<?, ?>) description.get("commands")).keySet()
                .forEach(name -> commands.put((String) name, new PluginCommand((String) name)));
        permissions = (Map<?, ?>) description.get("permissions");
        String name = (String) description.get("name");
        String main = (String) description.get("main");
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, String.valueOf(description.get("version")), main),
                new File(root, "plugins/" + name));
        plugin.onEnable();

        execute("player Steve");
        player.op = true;
        player.setLevel(30);
        print("Steve is an operator, at level 30");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo) {
                System.out.println("> " + line);
            }
            try {
                if (!line.isBlank() && !server.execute(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            }
        }
        server.execute("stop");
    }

    // Runs one console line, then the scheduled tasks tick by tick until none is waiting; false after stop
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.substring(Math.min(line.length(), words[0].length() + 1));
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> dispatch(player, line.substring(1));
            case "console" -> dispatch(console, rest);
            case "tab" -> print(String.join(", ", complete(rest)));
            case "player" -> player = players.computeIfAbsent(words[1].toLowerCase(), key -> {
                print(words[1] + " joined");
                return new StandInPlayer(this, words[1]);
            });
            case "op", "deop" -> player.op = words[0].equals("op");
            case "level" -> player.setLevel(Integer.parseInt(words[1]));
            case "money" -> economy.depositPlayer(player, Double.parseDouble(words[1]) - economy.getBalance(player));
            case "give" -> give(words);
            case "click" -> click(Integer.parseInt(words[1]), words.length > 2 ? words[2] : "left");
            case "drag" -> drag(words);
            case "close" -> player.closeInventory();
            case "use" -> use(Material.valueOf(words[1].toUpperCase()));
            case "show" -> show();
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> print("Unknown line: /<command>, console <command>, tab <command>, player, op, deop, level, "
                    + "money, give, click, drag, close, use, show, stop");
        }
        while (!tasks.isEmpty()) {
            List<Runnable> due = tasks.remove(++tick);
            if (due != null) {
                due.forEach(Runnable::run);
            }
        }
        return true;
    }

    void print(String text) {
        out.println(text.replaceAll("§.", ""));
    }

    /**
     * Only the plugin.yml default is read, spelled exactly true, false or not op; Bukkit also
     * accepts forms such as notop, which fall to op-only here, and grants a permission's children,
     * which are not read.
     */
    boolean permitted(String permission, boolean op) {
        Object node = permissions.get(permission);
        String byDefault = node instanceof Map<?, ?> map ? String.valueOf(map.get("default")) : "op";
        return switch (byDefault) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    /**
     * Only plug-in commands exist; a server's own commands, such as help, give the unknown-command
     * message here.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private List<String> complete(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null || words.length == 1
                ? List.of()
                : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // give MATERIAL [amount] [damage=N] [enchantment=level ...]: into the player's first empty slot
    private void give(String[] words) {
        ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()));
        for (String word : Arrays.copyOfRange(words, 2, words.length)) {
            String[] pair = word.split("=");
            if (pair.length == 1) {
                item.setAmount(Integer.parseInt(word));
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            int value = Integer.parseInt(pair[1]);
            Enchantment enchantment = Enchantment.getByName(pair[0]);
            if (pair[0].equals("damage")) {
                ((Damageable) meta).setDamage(value);
            } else if (enchantment == null) {
                throw new IllegalArgumentException("No enchantment " + pair[0]);
            } else if (meta instanceof EnchantmentStorageMeta book) {
                book.addStoredEnchant(enchantment, value, true);
            } else {
                meta.addEnchant(enchantment, value, true);
            }
            item.setItemMeta(meta);
        }
        int slot = player.getInventory().firstEmpty();
        player.getInventory().setItem(slot, item);
        print("Gave " + item + " to " + player.getName() + " (inventory slot " + slot + ")");
    }

    private InventoryView openView() {
        if (player.view == null) {
            throw new IllegalStateException(player.getName() + " has no menu open");
        }
        return player.view;
    }

    // Where no listener cancels it, does what the server would: a plain click swaps the cursor and the slot,
    // a shift-click moves the stack to the other inventory, a number key swaps the slot with hotbar slot 0
    private void click(int rawSlot, String how) {
        InventoryView view = openView();
        ClickType type = switch (how) {
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            case "number" -> ClickType.NUMBER_KEY;
            case "double" -> ClickType.DOUBLE_CLICK;
            default -> ClickType.LEFT;
        };
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, type);
        callEvent(event);
        if (event.isCancelled()) {
            print("(click cancelled)");
            return;
        }
        ItemStack item = view.getItem(rawSlot);
        Inventory other = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
        switch (type) {
            case SHIFT_LEFT -> view.setItem(rawSlot, item == null ? null : other.addItem(item).get(0));
            case NUMBER_KEY -> {
                view.setItem(rawSlot, view.getBottomInventory().getItem(0));
                view.getBottomInventory().setItem(0, item);
            }
            case DOUBLE_CLICK -> {
            }
            default -> {
                view.setItem(rawSlot, player.getItemOnCursor());
                player.setItemOnCursor(item);
            }
        }
    }

    // Where no listener cancels it, puts one item of the cursor in each empty slot dragged over
    private void drag(String[] words) {
        InventoryView view = openView();
        Set<Integer> slots = new LinkedHashSet<>();
        Arrays.stream(words, 1, words.length).forEach(word -> slots.add(Integer.parseInt(word)));
        InventoryDragEvent event = new InventoryDragEvent(view, slots);
        callEvent(event);
        if (event.isCancelled()) {
            print("(drag cancelled)");
            return;
        }
        for (int slot : slots) {
            ItemStack cursor = player.getItemOnCursor();
            if (cursor.getType() != Material.AIR && view.getItem(slot) == null) {
                ItemStack one = cursor.clone();
                one.setAmount(1);
                view.setItem(slot, one);
                cursor.setAmount(cursor.getAmount() - 1);
            }
        }
    }

    // Right-clicks a block of that type; uncancelled, its own screen would open
    private void use(Material block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, () -> block);
        callEvent(event);
        if (!event.isCancelled()) {
            print("(the vanilla " + block + " screen opens; the stand-in has none)");
        }
    }

    private void show() {
        int offset = 0;
        if (player.view != null) {
            print("Menu \"" + player.view.getTitle() + "\":");
            offset = list(player.view.getTopInventory(), 0);
        }
        print(player.getName() + "'s inventory:");
        list(player.getInventory(), offset);
        print("Cursor: " + player.getItemOnCursor() + ", level " + player.getLevel()
                + ", balance " + economy.getBalance(player));
    }

    // Prints the non-empty slots by raw slot number, a run of equal ones on one line; gives the number after the last
    private int list(Inventory inventory, int offset) {
        for (int i = 0; i < inventory.getSize(); i++) {
            String item = String.valueOf(inventory.getItem(i));
            int last = i;
            while (last + 1 < inventory.getSize() && item.equals(String.valueOf(inventory.getItem(last + 1)))) {
                last++;
            }
            if (inventory.getItem(i) != null) {
                print("  " + (offset + i) + (last > i ? "-" + (offset + last) : "") + ": " + item);
            }
            i = last;
        }
        return offset + inventory.getSize();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Any size is accepted; Bukkit requires a multiple of 9 from 9 to 54 and throws otherwise.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Only public methods are found, where Bukkit also takes the listener class's own non-public
     * ones; priority and ignoreCancelled are not read, so handlers run in registration order and
     * see cancelled events too.
     */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /**
     * Only this plug-in is known, so asking for Vault gives null, unlike on a server with Vault
     * installed.
     */
    @Override
    public Plugin getPlugin(String name) {
        return plugin.getName().equals(name) ? plugin : null;
    }

    /**
     * A handler's exception ends the event and reaches the caller as an IllegalStateException; a
     * server logs it and goes on to the other handlers.
     */
    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class ? new RegisteredServiceProvider<>(service, service.cast(economy)) : null;
    }

    /**
     * The task id is the due tick, so tasks due on the same tick share one; a server gives each
     * task its own id. At tick 5 with delay 20 the id is 25.
     */
    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        long due = tick + Math.max(1, delay);
        tasks.computeIfAbsent(due, key -> new ArrayList<>()).add(task);
        return () -> (int) due;
    }
}
