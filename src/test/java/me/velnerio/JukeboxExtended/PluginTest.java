package me.velnerio.JukeboxExtended;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInServer;

/**
 * Starts the stand-in server with the plugin in a new folder, as the console does, and drives it
 * with console lines. The plugin's static lists outlive a server, so they are emptied first.
 */
abstract class PluginTest {

	static final String JUKEBOX = "set 0 64 3 JUKEBOX";

	@TempDir
	File folder;
	final List<String> printed = new ArrayList<>();
	StandInServer server;
	Console console;

	@BeforeEach
	void start() throws Exception {
		for (List<String> list : new List[] { MainClass.dataRows, MainClass.playLists, MainClass.reversePlay,
				MainClass.players, MainClass.lightStages, MainClass.remoteList }) {
			list.clear();
		}
		MainClass.copyOfTemp = new ArrayList<>();
		server = new StandInServer(folder, printed::add);
		server.start();
		console = new Console(server);
	}

	@AfterEach
	void noErrors() {
		assertTrue(server.errors.isEmpty(), "the plugin threw: " + server.errors);
	}

	void run(String... lines) {
		for (String line : lines) console.run(line);
	}

	/** Stops the server and starts a new one in the same folder, as a restart does. */
	void restart() throws Exception {
		server.stop();
		start();
	}

	/** NAME looks at the jukebox at 0 64 3 and left-clicks it, and its screen opens. */
	void open(String name) {
		run("look " + name + " 0 64 3", "left " + name, "tick 3");
	}

	/** Steve's second jukebox at 3 64 3, opened after the first save and read of the files. */
	void secondJukebox() {
		run("join Steve", JUKEBOX, "set 3 64 3 JUKEBOX");
		open("Steve");
		run("tick 250", "look Steve 3 64 3", "left Steve", "tick 3");
	}

	/** The slots of NAME's open screen. */
	ItemStack[] screen(String name) {
		return server.player(name).getOpenInventory().getTopInventory().getContents();
	}

	String name(String player, int slot) {
		return ChatColor.stripColor(screen(player)[slot].getItemMeta().getDisplayName());
	}

	/** The lore of the playing button, without colours. */
	List<String> lore(String player) {
		List<String> lore = new ArrayList<>();
		for (String line : screen(player)[49].getItemMeta().getLore()) lore.add(ChatColor.stripColor(line));
		return lore;
	}

	File data(String file) {
		return new File(folder, "plugins/JukeboxExtended/" + file);
	}

	String read(String file) throws IOException {
		return new String(Files.readAllBytes(data(file).toPath()), StandardCharsets.UTF_8);
	}

	/** What the console shows of the jukebox at 0 64 3: its record and its power. */
	String block() {
		run("block 0 64 3");
		return said();
	}

	/** The last line printed. */
	String said() {
		return printed.get(printed.size() - 1);
	}

	String uuid(String player) {
		return server.player(player).getUniqueId().toString();
	}
}
