// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * One world, its players, the plugin named by plugin.yml on the classpath, its listeners,
 * commands and tasks. Ticks run when tick is called, 20 to a second in the console.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private static StandInServer current;

	public final StandInWorld world = new StandInWorld(this, "world");
	public final List<String> permissions = new ArrayList<>();
	/** What went wrong in the plugin's handlers and tasks, which a server logs and survives. */
	public final List<Throwable> errors = new ArrayList<>();
	private final File folder;
	private final Consumer<String> out;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, CommandExecutor> executors = new HashMap<>();
	private final PriorityQueue<Task> tasks = new PriorityQueue<>(
			Comparator.comparingLong((Task t) -> t.due).thenComparingLong(t -> t.order));
	private long tick, order;
	private String pluginName;
	private JavaPlugin plugin;

	/** folder: where plugins/NAME/ is kept; out: takes each line the server prints. */
	public StandInServer(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		current = this;
	}

	public static StandInServer current() {
		return current;
	}

	/** Reads plugin.yml, makes the main class and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		Map<String, Object> description = new Yaml().load(yml);
		pluginName = (String) description.get("name");
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new PluginCommand(name, executor -> executors.put(name, executor)));
		}
		getDataFolder().mkdirs();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public File getDataFolder() {
		return new File(folder, "plugins" + File.separator + pluginName);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void print(String line) {
		out.accept(line);
	}

	public List<World> getWorlds() {
		return Arrays.asList(world);
	}

	public Collection<StandInPlayer> getOnlinePlayers() {
		List<StandInPlayer> online = new ArrayList<>();
		for (StandInPlayer player : players.values()) {
			if (player.isOnline()) online.add(player);
		}
		return online;
	}

	public StandInPlayer getPlayer(UUID id) {
		for (StandInPlayer player : getOnlinePlayers()) {
			if (player.getUniqueId().equals(id)) return player;
		}
		return null;
	}

	/** The player of that name, online or not, made at its first join. */
	public StandInPlayer player(String name) {
		StandInPlayer player = players.get(name);
		if (player == null) throw new IllegalArgumentException("No player " + name);
		return player;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.put(method, listener);
			}
		}
	}

	@Override
	public void addPermission(Permission permission) {
		permissions.add(permission.toString());
	}

	/** Hands the event to every handler that takes its class. */
	public <T> T fire(T event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				guard(() -> {
					try {
						handler.getKey().invoke(handler.getValue(), event);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
			}
		}
		return event;
	}

	private interface Work {
		void run() throws Throwable;
	}

	private void guard(Work work) {
		try {
			work.run();
		} catch (Throwable e) {
			errors.add(e);
			print("[server] error: " + e);
			e.printStackTrace();
		}
	}

	public void join(String name, boolean op) {
		StandInPlayer player = players.get(name);
		if (player == null) players.put(name, player = new StandInPlayer(this, name));
		player.setOnline(true, op);
		fire(new PlayerLoginEvent(player));
	}

	public void quit(String name) {
		StandInPlayer player = player(name);
		fire(new PlayerQuitEvent(player));
		player.setOnline(false, player.isOp());
	}

	/** /label args, typed by the player. */
	public void command(String name, String label, String... args) {
		CommandExecutor executor = executors.get(label);
		if (executor == null) print("[" + name + "] Unknown command: " + label);
		else guard(() -> executor.onCommand(player(name), commands.get(label), label, args));
	}

	/**
	 * A click with the main hand at the block in sight within 5 blocks, or at the air. An
	 * uncancelled right click on a jukebox ejects its record or puts in the one held.
	 */
	public PlayerInteractEvent click(String name, boolean left) {
		StandInPlayer player = player(name);
		Block block = player.getTargetBlock(null, 5);
		boolean air = block.getType() == Material.AIR;
		Action action = left ? (air ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK)
				: (air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK);
		PlayerInteractEvent event = fire(new PlayerInteractEvent(player, action, air ? null : block, EquipmentSlot.HAND));
		if (left || event.isCancelled() || block.getType() != Material.JUKEBOX) return event;
		StandInJukebox juke = (StandInJukebox) block.getState();
		ItemStack hand = player.getInventory().getItemInMainHand();
		if (juke.isPlaying()) juke.eject();
		else if (hand.getType().name().contains("RECORD")) {
			juke.setPlaying(hand.getType());
			juke.update();
			player.getInventory().setItem(0, null);
		}
		return event;
	}

	/** A click on slot N of the open screen (top) or of the player's own inventory. */
	public void clickSlot(String name, boolean top, int slot, boolean shift) {
		StandInPlayer player = player(name);
		Inventory inventory = top ? player.getOpenInventory().getTopInventory() : player.getInventory();
		fire(new InventoryClickEvent(player, inventory, slot, shift));
	}

	/** Sets the current that the block at x, y, z carries and tells the plugin. */
	public void power(int x, int y, int z, int current) {
		int old = world.current(x, y, z);
		world.setCurrent(x, y, z, current);
		fire(new BlockRedstoneEvent(world.getBlockAt(x, y, z), old, current));
	}

	public BukkitTask schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, tick + Math.max(delay, 1), period, order++);
		tasks.add(task);
		return task;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin owner, Runnable runnable, long delay) {
		return (int) ((Task) schedule(runnable, delay, 0)).order;
	}

	/** Runs n ticks, each running its due tasks in the order they were scheduled. */
	public void tick(long n) {
		for (long end = tick + n; tick < end;) {
			tick++;
			while (!tasks.isEmpty() && tasks.peek().due <= tick) {
				Task task = tasks.poll();
				guard(task.runnable::run);
				if (task.period > 0) {
					task.due += task.period;
					tasks.add(task);
				}
			}
		}
	}

	private static class Task implements BukkitTask {
		final Runnable runnable;
		final long period, order;
		long due;

		Task(Runnable runnable, long due, long period, long order) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
			this.order = order;
		}
	}
}
