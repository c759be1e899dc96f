/*
 * Exercises the jukebox screen that a left click opens: 54 slots, with twelve disc slots at 11 to
 * 15 and 19 to 25 and buttons 47 to 51 for shuffle, repeat, play, previous and next. Each disc
 * move is checked both on the screen and in the jukebox's row in MainClass.dataRows. Playing is
 * checked on the block and in MainClass.playLists, whose entries hold world, coordinates, a start
 * time, the two flags and the discs still to play.
 */
package me.velnerio.JukeboxExtended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 7: the screen, its discs and its buttons. */
class ScreenTest extends PluginTest {

	@Test
	void leftClickGivesTheJukeboxARowAndOpensTheScreen() {
		run("join Steve", JUKEBOX, "look Steve 0 64 3");
		// The left click is cancelled at once, the row appears one tick later and the screen two
		// ticks after that, so an assert made sooner sees neither.
		assertTrue(server.click("Steve", true).isCancelled());
		run("tick 1");
		assertEquals(Arrays.asList("|" + uuid("Steve") + "|world|0,64,3|0|0|0|0|0|0|0|0|0|0|0|0|0|0"), MainClass.dataRows);
		run("tick 2");
		assertEquals("[Steve] opens JukeBox", said());
		ItemStack[] screen = screen("Steve");
		assertEquals(54, screen.length);
		assertEquals(Arrays.asList("shuffle songs", "repeat songs", "playing: ", "previous song", "next song"),
				Arrays.asList(name("Steve", 47), name("Steve", 48), name("Steve", 49), name("Steve", 50), name("Steve", 51)));
		for (int slot : new int[] { 11, 12, 13, 14, 15, 19, 20, 21, 22, 23, 24, 25 }) assertNull(screen[slot]);
		assertEquals(Material.STAINED_GLASS_PANE, screen[0].getType());
		// An owner's lore ends with the shift-click remove lines, which a visitor or an op on
		// someone else's jukebox does not get.
		assertEquals(Arrays.asList("", "power: off", "repeat: off", "shuffle: off", "", "shift click:", "remove"), lore("Steve"));
	}

	@Test
	void aDiscMovesToTheScreenAndBack() {
		run("join Steve", JUKEBOX);
		open("Steve");
		// The disc clicked in player slot 5 goes to the first free disc slot, 11, and its number 7
		// into the first disc place of the row; clicked on the screen, it goes to the player's
		// first free slot, 0.
		run("give Steve RECORD_7 5", "slot Steve bottom 5");
		assertEquals(Material.RECORD_7, screen("Steve")[11].getType());
		assertNull(server.player("Steve").getInventory().getContents()[5]);
		assertTrue(MainClass.dataRows.get(0).endsWith("|0,64,3|0|0|7|0|0|0|0|0|0|0|0|0|0|0"));
		run("slot Steve top 11");
		assertNull(screen("Steve")[11]);
		assertEquals(Material.RECORD_7, server.player("Steve").getInventory().getContents()[0].getType());
		assertTrue(MainClass.dataRows.get(0).endsWith("|0,64,3|0|0|0|0|0|0|0|0|0|0|0|0|0|0"));
	}

	@Test
	void aDiscThatFindsNoRoomStaysWhereItWas() {
		run("join Steve op", "cmd Steve juke config set same_disc true", JUKEBOX);
		open("Steve");
		// With same_disc on, twelve GOLD_RECORDs fill every disc slot and the thirteenth stays in
		// slot 5, so all twelve disc places in the row read 1.
		for (int i = 0; i < 13; i++) run("give Steve GOLD_RECORD 5", "slot Steve bottom 5");
		assertEquals(Material.GOLD_RECORD, server.player("Steve").getInventory().getContents()[5].getType());
		// All 36 player slots hold STONE, so taking the disc back from slot 11 finds no room and
		// leaves screen and row unchanged.
		for (int i = 0; i < 36; i++) run("give Steve STONE " + i);
		run("slot Steve top 11");
		assertEquals(Material.GOLD_RECORD, screen("Steve")[11].getType());
		assertTrue(MainClass.dataRows.get(0).endsWith("|0,64,3|0|0|1|1|1|1|1|1|1|1|1|1|1|1"));
	}

	@Test
	void aRowInAWorldThatIsNotLoadedIsKeptAndPassedOver() throws Exception {
		run("join Steve", "quit Steve", "tick 40");
		// Rows in a file follow one another, each after the word jukebox; the first names a world
		// that is not loaded.
		Files.write(data("playerData/" + uuid("Steve")).toPath(), ("jukebox|nether|5,64,5|0|0|2|0|0|0|0|0|0|0|0|0|0|0"
				+ "jukebox|world|0,64,3|0|0|1|0|0|0|0|0|0|0|0|0|0|0").getBytes(StandardCharsets.UTF_8));
		run("join Steve", JUKEBOX);
		open("Steve");
		assertEquals(Material.GOLD_RECORD, screen("Steve")[11].getType());
		// The screen of the loaded jukebox was filled past the nether row, and after the next save
		// and read that row is still kept.
		run("tick 60");
		assertTrue(MainClass.dataRows.get(0).contains("|nether|5,64,5|"));
	}

	@Test
	void sameDiscAndAPlayingJukeboxRefuseDiscs() {
		run("join Steve op", JUKEBOX);
		open("Steve");
		// Without same_disc the second GOLD_RECORD is refused; once it is turned on, the same
		// click goes through.
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "give Steve GOLD_RECORD 6", "slot Steve bottom 6");
		assertNull(screen("Steve")[12]);
		run("cmd Steve juke config set same_disc true", "slot Steve bottom 6");
		assertEquals(Material.GOLD_RECORD, screen("Steve")[12].getType());
		// While the jukebox plays, both adding GREEN_RECORD and taking GOLD_RECORD out are
		// refused, so the row keeps its two GOLD discs.
		run("slot Steve top 49", "tick 3", "give Steve GREEN_RECORD 7", "slot Steve bottom 7", "slot Steve top 11");
		assertNull(screen("Steve")[13]);
		assertEquals(Material.GOLD_RECORD, screen("Steve")[11].getType());
		assertTrue(MainClass.dataRows.get(0).endsWith("|0,64,3|0|0|1|1|0|0|0|0|0|0|0|0|0|0"));
	}

	@Test
	void thePlayingButtonStartsAndStopsTheJukebox() {
		run("join Steve", JUKEBOX);
		open("Steve");
		// Play starts the disc in the first slot, GREEN_RECORD, and the button title shows it as
		// cat.
		run("give Steve GREEN_RECORD 5", "slot Steve bottom 5", "give Steve GOLD_RECORD 6", "slot Steve bottom 6",
				"slot Steve top 49", "tick 3");
		assertEquals("block 0,64,3: JUKEBOX playing GREEN_RECORD", block());
		assertEquals("playing: cat", name("Steve", 49));
		// While playing, a time line is added at the top of the lore, which moves power to index
		// 2; once stopped it is back at index 1.
		assertEquals("power: on", lore("Steve").get(2));
		run("tick 5", "slot Steve top 49", "tick 3");
		assertEquals("block 0,64,3: JUKEBOX", block());
		assertTrue(server.world.getEntities().isEmpty());
		assertEquals("power: off", lore("Steve").get(1));
	}

	/** Steve's jukebox holding GOLD_RECORD, GREEN_RECORD and RECORD_3, playing the first. */
	private void playThree() {
		run("join Steve", JUKEBOX);
		open("Steve");
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "give Steve GREEN_RECORD 6", "slot Steve bottom 6",
				"give Steve RECORD_3 7", "slot Steve bottom 7", "slot Steve top 49", "tick 3");
	}

	@Test
	void nextAndPreviousWalkThePlayList() {
		playThree();
		// Next takes the second disc and previous goes back; a second previous at the first disc
		// keeps GOLD_RECORD and leaves codes 2 and 3 still to play.
		run("slot Steve top 51", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX playing GREEN_RECORD", block());
		run("slot Steve top 50", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD", block());
		run("slot Steve top 50", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD", block());
		assertTrue(MainClass.playLists.get(0).endsWith("|0|0|[2:3]"), MainClass.playLists.get(0));
		run("slot Steve top 51", "tick 2", "slot Steve top 51", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX playing RECORD_3", block());
		// Past the last disc, next without repeat stops the jukebox and leaves no item entity;
		// another player's join and quit in between must not disturb this.
		run("join Alex", "quit Alex", "slot Steve top 51", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX", block());
		assertTrue(server.world.getEntities().isEmpty());
	}

	@Test
	void repeatStartsTheListOverAndShuffleIsKept() {
		playThree();
		// Button 48 turns repeat on and 47 shuffle, and the lore is read one line lower because of
		// the time line; both flags reach the row and the play list.
		run("slot Steve top 48", "tick 2", "slot Steve top 47", "tick 2");
		assertEquals(Arrays.asList("repeat: on", "shuffle: on"), lore("Steve").subList(3, 5));
		assertTrue(MainClass.dataRows.get(0).contains("|0,64,3|1|1|1|2|3|"));
		assertTrue(MainClass.playLists.get(0).matches("\\|world\\|0,64,3\\|\\d+\\|1\\|1\\|\\[2:3\\]"), MainClass.playLists.get(0));
		// With shuffle off again, three nexts play the other two discs in order and then, through
		// repeat, start over at GOLD_RECORD.
		run("slot Steve top 47", "tick 2");
		for (String disc : new String[] { "GREEN_RECORD", "RECORD_3", "GOLD_RECORD" }) {
			run("slot Steve top 51", "tick 2");
			assertEquals("block 0,64,3: JUKEBOX playing " + disc, block());
		}
	}

	@Test
	void repeatWithNoDiscsToRefillStopsTheJukebox() {
		run("join Steve", JUKEBOX);
		open("Steve");
		// The only disc is taken back into Steve's hand and put in with a plain right click, so it
		// plays while the row holds no disc; next with repeat then has nothing to refill from and
		// stops.
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "slot Steve top 48", "tick 2", "slot Steve top 49", "tick 3",
				"slot Steve top 49", "tick 3", "slot Steve top 11", "right Steve");
		assertEquals("block 0,64,3: JUKEBOX playing GOLD_RECORD", block());
		run("slot Steve top 51", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX", block());
	}

	@Test
	void jukeboxesWhoseCoordinatesBeginAlikeKeepTheirOwnRowsAndLists() {
		// The text 0,64,3 is the start of 0,64,30; the jukebox at 30 plays RECORD_5 with RECORD_6
		// left while the one at 3 is played and skipped, and the row, play list and playing disc
		// of the one at 30 must stay as they were.
		run("join Steve", "set 0 64 30 JUKEBOX", "tp Steve 0 64 27", "look Steve 0 64 30", "left Steve", "tick 3",
				"give Steve RECORD_5 5", "slot Steve bottom 5", "give Steve RECORD_6 5", "slot Steve bottom 5",
				"slot Steve top 49", "tick 3", "tp Steve 0 64 0", JUKEBOX);
		open("Steve");
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "give Steve GREEN_RECORD 5", "slot Steve bottom 5",
				"slot Steve top 49", "tick 3", "slot Steve top 51", "tick 2");
		assertEquals("block 0,64,3: JUKEBOX playing GREEN_RECORD", block());
		assertTrue(MainClass.dataRows.get(0).contains("|0,64,30|0|0|5|6|0|"), MainClass.dataRows.get(0));
		assertTrue(MainClass.playLists.get(0).matches("\\|world\\|0,64,30\\|\\d+\\|0\\|0\\|\\[6\\]"), MainClass.playLists.get(0));
		run("block 0 64 30");
		assertEquals("block 0,64,30: JUKEBOX playing RECORD_5", said());
	}

	@Test
	void repeatStartsTheListOverOnASecondJukebox() {
		secondJukebox();
		run("give Steve RECORD_5 5", "slot Steve bottom 5", "give Steve RECORD_6 6", "slot Steve bottom 6",
				"slot Steve top 48", "tick 2", "slot Steve top 49", "tick 3");
		run("slot Steve top 51", "tick 2", "slot Steve top 51", "tick 2", "block 3 64 3");
		assertEquals("block 3,64,3: JUKEBOX playing RECORD_5", said());
	}

	@Test
	void aFinishedDiscMovesOnAndTheScreenShowsTheTime() {
		playThree();
		String list = MainClass.playLists.get(0);
		// Moving the start time 180000 ms, three minutes, back makes the first disc count as
		// finished; a list for the unloaded nether world is put ahead of it and must be passed
		// over.
		MainClass.playLists.set(0, list.replaceFirst("\\|\\d+\\|", "|" + (System.currentTimeMillis() - 180000) + "|"));
		MainClass.playLists.add(0, "|nether|5,64,5|0|0|0|[3]");
		// Within 60 ticks the next disc starts and a NOTE effect plays at the centre of the block
		// above the jukebox, 0.5 65.5 3.5.
		run("tick 60");
		assertEquals("block 0,64,3: JUKEBOX playing GREEN_RECORD", block());
		assertTrue(printed.contains("[world] NOTE at Location{world=world,x=0.5,y=65.5,z=3.5}"));
		run("tick 20");
		// The time line shows 3:05 against under ten seconds played, one disc is left, and slot 36
		// becomes a STAINED_GLASS_PANE with data 13.
		assertTrue(lore("Steve").get(0).matches("3:05 / 0:0\\d"), lore("Steve").get(0));
		assertEquals("1 left", lore("Steve").get(5));
		assertTrue(screen("Steve")[36].toString().startsWith("STAINED_GLASS_PANE:13 "));
	}

	@Test
	void shiftClickTakesAnEmptyJukeboxOnly() {
		run("join Steve", JUKEBOX);
		open("Steve");
		// Shift-clicking play takes the jukebox only when no disc is left: with one it answers not
		// empty, and after the disc is taken the block turns to AIR and a JUKEBOX item lands in
		// slot 1, since the disc holds slot 0.
		run("give Steve GOLD_RECORD 5", "slot Steve bottom 5", "slot Steve top 49 shift", "tick 2");
		assertEquals("[Steve] Jukebox is not empty!", said());
		run("slot Steve top 11", "tick 4", "slot Steve top 49 shift", "tick 2");
		assertEquals("block 0,64,3: AIR", block());
		assertEquals(Material.JUKEBOX, server.player("Steve").getInventory().getContents()[1].getType());
	}
}
