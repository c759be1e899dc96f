// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * The start: runs the stand-in server with the plugin in a folder (the first argument, else
 * "server") and takes lines from standard input, each a thing a player or the world does, while
 * the server ticks 20 times a second. "stop" or the end of input stops it.
 */
public final class Console {

	private static final String LINES = "join NAME [op], quit NAME, set X Y Z MATERIAL, tp NAME X Y Z, look NAME X Y Z,"
			+ " give NAME MATERIAL [SLOT], left NAME, right NAME, slot NAME top|bottom N [shift], cmd NAME juke ARGS...,"
			+ " power X Y Z CURRENT, tick N, show NAME, block X Y Z, items, stop";
	private final StandInServer server;

	public Console(StandInServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out::println);
		server.start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		Console console = new Console(server);
		for (long next = System.nanoTime();;) {
			long wait = next - System.nanoTime();
			// Lines are read only while the next tick is still ahead; once it is due, they wait in
			// the queue until the tick has run.
			String line = wait > 0 ? lines.poll(wait, TimeUnit.NANOSECONDS) : null;
			if (line == null) {
				server.tick(1);
				// The next tick falls 50 ms later, 20 a second; after a stall the max keeps the
				// schedule at most one tick behind the clock, so ticks do not pile up.
				next = Math.max(next + 50_000_000L, System.nanoTime() - 50_000_000L);
			} else if (line.trim().equals("stop")) {
				break;
			} else {
				console.run(line);
			}
		}
		server.stop();
	}

	/** Does what one line says. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "join": server.join(w[1], w.length > 2 && w[2].equals("op")); break;
			case "quit": server.quit(w[1]); break;
			case "set": server.world.getBlockAt(i(w[1]), i(w[2]), i(w[3])).setType(Material.valueOf(w[4])); break;
			case "tp": server.player(w[1]).teleport(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])); break;
			case "look": server.player(w[1]).lookAt(i(w[2]), i(w[3]), i(w[4])); break;
			case "give":
				ItemStack item = new ItemStack(Material.valueOf(w[2]));
				if (w.length > 3) server.player(w[1]).getInventory().setItem(i(w[3]), item);
				else server.player(w[1]).getInventory().addItem(item);
				break;
			case "left":
			case "right": server.click(w[1], w[0].equals("left")); break;
			case "slot": server.clickSlot(w[1], w[2].equals("top"), i(w[3]), w.length > 4 && w[4].equals("shift")); break;
			case "cmd": server.command(w[1], w[2], Arrays.copyOfRange(w, 3, w.length)); break;
			case "power": server.power(i(w[1]), i(w[2]), i(w[3]), i(w[4])); break;
			case "tick": server.tick(Long.parseLong(w[1])); break;
			case "show": show(server.player(w[1])); break;
			case "block":
				StandInBlock block = server.world.getBlockAt(i(w[1]), i(w[2]), i(w[3]));
				StandInJukebox state = block.getState();
				server.print("block " + w[1] + "," + w[2] + "," + w[3] + ": " + block.getType()
						+ (state.isPlaying() ? " playing " + state.getPlaying() : "") + (block.isBlockPowered() ? " powered" : ""));
				break;
			case "items":
				for (Entity entity : server.world.getEntities()) {
					server.print("item " + ((Item) entity).getItemStack() + " at " + entity.getLocation());
				}
				break;
			case "": break;
			default: server.print("Lines: " + LINES);
			}
		} catch (RuntimeException e) {
			// A bad line, such as a missing word or an unknown material, is printed and skipped.
			server.print("Can not do \"" + line + "\": " + e);
		}
	}

	private static int i(String number) {
		return Integer.parseInt(number);
	}

	private void show(StandInPlayer player) {
		server.print("[" + player.getName() + "] screen " + ChatColor.stripColor(player.getOpenInventory().getTopInventory().getTitle()).trim());
		showSlots(player.getOpenInventory().getTopInventory().getContents());
		server.print("[" + player.getName() + "] inventory");
		showSlots(player.getInventory().getContents());
	}

	private void showSlots(ItemStack[] slots) {
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] != null) server.print("  " + slot + " " + ChatColor.stripColor(slots[slot].toString()));
		}
	}
}
