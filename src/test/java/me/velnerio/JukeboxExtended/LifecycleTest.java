/*
 * Follows the plugin through start, stop and restart and through the per-player files under
 * playerData. A jukebox row lives in MainClass.dataRows while its owner is online, is written to
 * the owner's file on quit, on stop and by the save timer, and is dropped once the owner has been
 * away for 40 ticks. A separate timed scan of all files fills MainClass.copyOfTemp.
 */
package me.velnerio.JukeboxExtended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: start and stop, and the player data files. */
class LifecycleTest extends PluginTest {

	/**
	 * One saved jukebox: world, block coordinates, the two flags that repeat and shuffle set, then
	 * twelve disc places, the first holding 1, the number the plugin writes for GOLD_RECORD.
	 */
	private static final String ROW = "|world|0,64,3|0|0|1|0|0|0|0|0|0|0|0|0|0|0";

	private String defaultConfig() throws Exception {
		return new String(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource("config.yml").toURI())),
				StandardCharsets.UTF_8);
	}

	/** Steve's jukebox at 0 64 3 with a GOLD_RECORD in its first slot. */
	private void goldJukebox() {
		run("join Steve", JUKEBOX);
		open("Steve");
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5");
	}

	@Test
	void startWritesTheConfigAndRegistersAndStopSavesThePlayers() throws Exception {
		assertEquals(defaultConfig(), read("config.yml"));
		// The plugin registers these four permission names at start, in this order.
		assertEquals(Arrays.asList("jukebox_command_reload", "jukebox_command_remote", "jukebox_command_remote_add",
				"jukebox_command_edit_config"), server.permissions);
		goldJukebox();
		// Joining leaves Steve's file existing but empty; only stop writes the row into it, with
		// the word jukebox before the row.
		assertEquals("", read("playerData/" + uuid("Steve")));
		server.stop();
		assertEquals("jukebox" + ROW, read("playerData/" + uuid("Steve")));
	}

	@Test
	void anOutdatedConfigIsKeptAsConfigOldAndReplaced() throws Exception {
		Files.write(data("config.yml").toPath(), "share_access: true\n".getBytes(StandardCharsets.UTF_8));
		restart();
		// The outdated file is moved aside at once, a fresh default config appears only after 10
		// ticks, and share_access then reads its default, false.
		assertEquals("share_access: true\n", read("config_old.yml"));
		assertFalse(data("config.yml").exists());
		run("tick 10");
		assertEquals(defaultConfig(), read("config.yml"));
		assertFalse(MainClass.plugin.getConfig().getBoolean("share_access"));
	}

	@Test
	void rowsAreSavedAtQuitUnloadedAndLoadedAtTheNextJoin() throws Exception {
		goldJukebox();
		assertEquals(Collections.singletonList("|" + uuid("Steve") + ROW), MainClass.dataRows);
		// Quit writes the row within one tick; the row stays in memory for 38 more ticks, is gone
		// on the 40th, and a rejoin reads it back from the file.
		run("quit Steve", "tick 1");
		assertEquals("jukebox" + ROW, read("playerData/" + uuid("Steve")));
		run("tick 38");
		assertEquals(1, MainClass.dataRows.size());
		run("tick 1");
		assertTrue(MainClass.dataRows.isEmpty());
		run("join Steve");
		assertEquals(Collections.singletonList("|" + uuid("Steve") + ROW), MainClass.dataRows);
		// Rejoining 5 ticks after a quit must leave the row neither unloaded nor doubled, and
		// Steve listed once among the players.
		run("quit Steve", "tick 5", "join Steve", "tick 40");
		assertEquals(Collections.singletonList("|" + uuid("Steve") + ROW), MainClass.dataRows);
		assertEquals(Collections.singletonList(uuid("Steve")), MainClass.players);
	}

	@Test
	void timersSaveOnlinePlayersAndReadAllFiles() throws Exception {
		goldJukebox();
		// Counting the 3 ticks of opening, the file is still empty at tick 119 and written by tick
		// 121; copyOfTemp stays empty until the scan of all files runs within the next 80 ticks.
		run("tick 116");
		assertEquals("", read("playerData/" + uuid("Steve")));
		run("tick 2");
		assertEquals("jukebox" + ROW, read("playerData/" + uuid("Steve")));
		assertTrue(MainClass.copyOfTemp.isEmpty());
		run("tick 80");
		assertEquals(Collections.singletonList("|" + uuid("Steve") + ROW), MainClass.copyOfTemp);
	}

	@Test
	void aSaveIntervalOfZeroSavesOnceAMinute() throws Exception {
		// saveInterval is static and outlives a server, so it is set before the restart reads it
		// and put back to 5 for the other tests.
		JukeData.saveInterval = 0;
		try {
			restart();
			goldJukebox();
			run("tick 200");
			// Blanking the file after the first save makes a later save visible: none comes within
			// the next 1000 ticks and one does within the 200 after.
			Files.write(data("playerData/" + uuid("Steve")).toPath(), new byte[0]);
			run("tick 1000");
			assertEquals("", read("playerData/" + uuid("Steve")));
			run("tick 200");
			assertEquals("jukebox" + ROW, read("playerData/" + uuid("Steve")));
		} finally {
			JukeData.saveInterval = 5;
		}
	}
}
