/*
 * Checks who may use a jukebox and how: redstone on a jukebox whose owner has left, the
 * disable_normal setting against plain clicks, and share_access for players who do not own the
 * jukebox. Each test builds the world through console lines, then reads the block, the screen lore
 * and the plugin's static row lists.
 */
package me.velnerio.JukeboxExtended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Jobs 9, 14 and 15: redstone, disable_normal and other players' jukeboxes. */
class AccessTest extends PluginTest {

	/**
	 * Steve's jukebox at 0 64 3 with a GOLD_RECORD, saved when Steve quits and read back by the
	 * scan of all files; share_access is set first.
	 */
	private void savedJukebox(boolean shareAccess) {
		run("join Steve op", "cmd Steve juke config set share_access " + shareAccess, JUKEBOX);
		open("Steve");
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "quit Steve", "tick 200");
	}

	@Test
	void redstoneStartsAReadJukeboxAndStopsItAgain() {
		savedJukebox(false);
		// Powering the neighbouring block at 1 64 3 marks the jukebox powered at once, but the
		// disc starts only 21 ticks later; cutting power stops it and leaves no item entity in the
		// world.
		run("power 1 64 3 15");
		assertEquals("block 0,64,3: JUKEBOX powered", block());
		run("tick 21");
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD powered", block());
		run("power 1 64 3 0");
		assertEquals("block 0,64,3: JUKEBOX", block());
		assertTrue(server.world.getEntities().isEmpty());
	}

	@Test
	void disableNormalCancelsOtherClicks() {
		run("join Steve op", JUKEBOX, "look Steve 0 64 3", "give Steve GOLD_RECORD 0");
		run("cmd Steve juke config set disable_normal true");
		// A click with false, unlike the left click that opens the screen, is the one that puts
		// the held disc in; with disable_normal on it is cancelled and the jukebox stays empty.
		assertTrue(server.click("Steve", false).isCancelled());
		assertEquals("block 0,64,3: JUKEBOX", block());
		run("cmd Steve juke config set disable_normal false");
		assertFalse(server.click("Steve", false).isCancelled());
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD", block());
	}

	@Test
	void aVisitorMayStartASharedJukeboxButNotChangeIt() {
		savedJukebox(true);
		run("join Alex");
		open("Alex");
		assertEquals(Arrays.asList("", "power: off", "repeat: off", "shuffle: off", "", " ", " "), lore("Alex"));
		// Alex tries repeat, shuffle, taking the disc from slot 11 and adding a disc; the asserts
		// below show none of it changed the screen, Alex's inventory or the rows, while the play
		// button still works for a visitor.
		run("slot Alex top 48", "tick 2", "slot Alex top 47", "tick 2", "slot Alex top 11", "give Alex GREEN_RECORD 5",
				"slot Alex bottom 5");
		assertEquals(Arrays.asList("repeat: off", "shuffle: off"), lore("Alex").subList(2, 4));
		assertEquals(Material.GOLD_RECORD, screen("Alex")[11].getType());
		assertNull(screen("Alex")[12]);
		assertNull(server.player("Alex").getInventory().getContents()[0]);
		assertEquals(1, MainClass.copyOfTemp.size());
		assertFalse(MainClass.dataRows.toString().contains(uuid("Alex")));
		run("slot Alex top 49", "tick 3");
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD", block());
	}

	@Test
	void withoutShareAccessOnlyAnOpGetsIn() {
		savedJukebox(false);
		run("join Alex");
		open("Alex");
		assertEquals("[Alex] closes JukeBox", said());
		run("join Ops op");
		open("Ops");
		assertEquals("[Ops] opens JukeBox", said());
		assertEquals(" ", lore("Ops").get(6));
	}

	@Test
	void withoutShareAccessANonOpGetsNoRowForAnotherPlayersSecondJukebox() {
		secondJukebox();
		run("join Alex", "look Alex 3 64 3", "left Alex", "tick 3");
		assertEquals("[Alex] closes JukeBox", said());
		assertFalse(MainClass.dataRows.toString().contains(uuid("Alex")));
	}
}
