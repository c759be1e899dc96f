/*
 * Drives the /juke command through console lines and checks its chat answers and what it writes to
 * config.yml. The remote tests bind a held item so that a left click opens a jukebox from a
 * distance. The config tests rewrite one setting line in the file and then reload, so the
 * configuration in memory and the file on disk must agree after each command.
 */
package me.velnerio.JukeboxExtended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 10 to 13: /juke and the remote. */
class CommandsTest extends PluginTest {

	/**
	 * Answer to an unknown setting name or to set without a value; it lists the eight settings
	 * that config set accepts.
	 */
	private static final String AVAILABLE = "[Steve] Found nothing. Available: disable_normal, share_access, same_disc,"
			+ " activate_redstone, show_effect, save_interval, remote_distance and reverse_setting";

	@Test
	void aRemoteOpensTheScreenFromAfar() {
		run("join Steve op", JUKEBOX);
		open("Steve");
		// Steve stands 13 blocks from the jukebox, looks at it and holds a STICK, the item at the
		// end of the default remote list.
		run("tp Steve 0 64 -10", "look Steve 0 64 3", "give Steve STICK 0", "cmd Steve juke remote set");
		assertEquals("[Steve] Remote set for item: STICK.  Clear with: /juke remote clear", said());
		// The earlier open already printed opens JukeBox, so the log is cleared to make the next
		// assert see only what the remote click printed.
		printed.clear();
		run("left Steve", "tick 3");
		assertEquals("[Steve] opens JukeBox", said());
		assertEquals("remove", lore("Steve").get(6));
		run("cmd Steve juke remote clear");
		assertEquals("[Steve] Remote cleared", said());
		run("left Steve", "tick 3");
		// Once the remote is cleared the left click opens nothing, so the last printed line is
		// still the clear message.
		assertEquals("[Steve] Remote cleared", said());
	}

	@Test
	void remoteItemsAreAllowedOrRefusedByTheConfig() {
		run("join Steve op", "cmd Steve juke remote set");
		// An empty hand counts as AIR and a disc is not in the list; reverse_setting turns the
		// list into one of refused items, so the disc is then allowed and STICK refused.
		assertEquals("[Steve] Item AIR can not be used.", said());
		run("give Steve GOLD_RECORD 0", "cmd Steve juke remote set");
		assertEquals("[Steve] Item GOLD_RECORD can not be used.", said());
		run("cmd Steve juke config set reverse_setting true", "cmd Steve juke remote set");
		assertEquals("[Steve] Remote set for item: GOLD_RECORD.  Clear with: /juke remote clear", said());
		run("give Steve STICK 0", "cmd Steve juke remote set");
		assertEquals("[Steve] Item STICK can not be used.", said());
	}

	@Test
	void remoteAddAndRemoveEditTheList() throws Exception {
		run("join Steve op", "give Steve ENDER_PEARL 0", "cmd Steve juke remote add");
		assertEquals("[Steve] Added ENDER_PEARL in the config file.", said());
		assertTrue(read("config.yml").endsWith("\n - STICK\n - ENDER_PEARL"));
		run("cmd Steve juke remote set");
		assertEquals("[Steve] Remote set for item: ENDER_PEARL.  Clear with: /juke remote clear", said());
		run("cmd Steve juke remote add");
		assertEquals("[Steve] Item ENDER_PEARL already found in config.", said());
		run("cmd Steve juke remote remove");
		assertEquals("[Steve] Removed ENDER_PEARL from the config file.", said());
		assertFalse(read("config.yml").contains("ENDER_PEARL"));
		run("cmd Steve juke remote remove");
		assertEquals("[Steve] Item ENDER_PEARL not found in config.", said());
		// COBBLESTONE contains STONE, so removing STONE must drop only the STONE line and keep the
		// COBBLESTONE one.
		run("give Steve COBBLESTONE 0", "cmd Steve juke remote add", "give Steve STONE 0", "cmd Steve juke remote add",
				"cmd Steve juke remote remove");
		assertTrue(read("config.yml").contains("\n - COBBLESTONE"));
		assertFalse(read("config.yml").contains(" - STONE"));
	}

	@Test
	void configSetRewritesTheLineAndReloads() throws Exception {
		run("join Steve op", "cmd Steve juke config set remote_distance 30");
		assertEquals("[Steve] Setting remote_distance saved to 30!", said());
		// The new value is read back both from the file and from the reloaded configuration, so a
		// value saved but not reloaded would not pass.
		assertTrue(read("config.yml").contains("\nremote_distance: 30\n"));
		assertEquals(30, MainClass.plugin.getConfig().getInt("remote_distance"));
	}

	@Test
	void configSetRefusesWrongValuesAndUnknownSettings() throws Exception {
		String config = read("config.yml");
		// yes is neither true, false nor a number, save_interval takes only a number, volume is no
		// setting and a missing value gets the same list; through all of it the file must stay
		// byte for byte as it was.
		run("join Steve op", "cmd Steve juke config set share_access yes");
		assertEquals("[Steve] New setting is incorrect. Available: true, false and any number.", said());
		run("cmd Steve juke config set save_interval five");
		assertEquals("[Steve] Use a number as new setting.", said());
		run("cmd Steve juke config set volume 3");
		assertEquals(AVAILABLE, said());
		run("cmd Steve juke config set share_access");
		assertEquals(AVAILABLE, said());
		assertEquals(config, read("config.yml"));
	}

	@Test
	void jukeAnswersAndReloadReadsTheConfigAgain() throws Exception {
		run("join Steve op", "cmd Steve juke");
		assertEquals("[Steve] Try /juke remote", said());
		run("cmd Steve juke remote");
		assertEquals("[Steve] Hold any item in your hand and type: /juke remote set", said());
		// The file is changed without the plugin knowing, so only juke reload can make show_effect
		// read false.
		Files.write(data("config.yml").toPath(), read("config.yml").replace("show_effect: true", "show_effect: false")
				.getBytes(StandardCharsets.UTF_8));
		run("cmd Steve juke reload");
		assertEquals("[Steve] Config reloaded.", said());
		assertFalse(MainClass.plugin.getConfig().getBoolean("show_effect"));
	}
}
