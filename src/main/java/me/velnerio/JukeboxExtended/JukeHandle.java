/*
 * Builds and drives a 54-slot chest screen that edits and controls a jukebox block.
 * showJukeBoxScreen lays out glass borders, twelve empty disc slots and five buttons, then
 * updateJukeBoxScreen fills them from the player's own row in MainClass.dataRows, or from a shared
 * row in MainClass.copyOfTemp. Click handlers move discs between the screen and the player's
 * inventory, rewrite the stored row through updateDataWithDiscs, and start, stop or skip playback,
 * mostly in tasks scheduled one tick later. getFirstAvailableDisc turns a row into a queue kept in
 * MainClass.playLists, and prepareUpdateJukeBoxScreen refreshes the playing button's time and disc
 * count for viewers. Slot 49 holds the playing button in every layout written here, and the last
 * line of its lore ("remove" for owners, a blank for visitors) is what the click handlers read to
 * tell owners from visitors.
 */
package me.velnerio.JukeboxExtended;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class JukeHandle {

	/**
	 * Keeps the plugin given to the constructor; the static methods of this class reach the plugin
	 * through MainClass.plugin instead.
	 */
	public MainClass plugin;
	public JukeHandle(MainClass plugin) {
		this.plugin = plugin;
	}
	/**
	 * This method shows the jukebox screen to the player and fills it
	 * from the given jukebox block, or else from the jukebox block
	 * the player is looking at.
	 * @param player the player to show the screen to
	 * @param block the jukebox block to get the coordinates from
	 */
	public static void showJukeBoxScreen(Player player,Block block) {
		// The padded title, with colour codes stripped, is what addClickedDisc and
		// prepareUpdateJukeBoxScreen compare against to recognise this screen, so all three
		// strings must change together.
		Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.GRAY+"               JukeBox");
		
		// The border panes differ only in colour, which the durability value selects. Both carry
		// the display name "JukeBox", so they read the same when hovered.
		ItemStack gray = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 7);
		ItemMeta grayMeta = gray.getItemMeta();
		grayMeta.setDisplayName(ChatColor.GRAY+"JukeBox");
		gray.setItemMeta(grayMeta);
		
		ItemStack black = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 15);
		ItemMeta blackMeta = black.getItemMeta();
		blackMeta.setDisplayName(ChatColor.GRAY+"JukeBox");
		black.setItemMeta(blackMeta);
		
		ItemStack skipButton = new ItemStack(Material.SLIME_BALL);
		ItemMeta skipButtonMeta = skipButton.getItemMeta();
		skipButtonMeta.setDisplayName(ChatColor.GRAY+"next song");
		skipButton.setItemMeta(skipButtonMeta);
		
		ItemStack backButton = new ItemStack(Material.SLIME_BALL);
		ItemMeta backButtonMeta = backButton.getItemMeta();
		backButtonMeta.setDisplayName(ChatColor.GRAY+"previous song");
		backButton.setItemMeta(backButtonMeta);
		
		ItemStack repeatButton = new ItemStack(Material.SLIME_BALL);
		ItemMeta repeatButtonMeta = repeatButton.getItemMeta();
		repeatButtonMeta.setDisplayName(ChatColor.GRAY+"repeat songs");
		repeatButton.setItemMeta(repeatButtonMeta);
		
		ItemStack shuffleButton = new ItemStack(Material.SLIME_BALL);
		ItemMeta shuffleButtonMeta = shuffleButton.getItemMeta();
		shuffleButtonMeta.setDisplayName(ChatColor.GRAY+"shuffle songs");
		shuffleButton.setItemMeta(shuffleButtonMeta);
		
		// The playing button starts in the stopped layout with seven lore lines: blank, power,
		// repeat, shuffle, blank, and the two-line "shift click: remove" hint. Index 6 ending in
		// "remove" marks the viewer as owner for the click handlers, and updateJukeBoxScreen
		// replaces it with a blank for visitors.
		ItemStack playingButton = new ItemStack(Material.ENDER_PEARL);
		ItemMeta playingButtonMeta = playingButton.getItemMeta();
		List<String> playingLore = new ArrayList<String>();
		playingLore.add("");
		playingLore.add(ChatColor.DARK_GRAY+"power: "+ChatColor.RED+"off");
		playingLore.add(ChatColor.DARK_GRAY+"repeat: "+ChatColor.RED+"off");
		playingLore.add(ChatColor.DARK_GRAY+"shuffle: "+ChatColor.RED+"off");
		playingLore.add("");
		playingLore.add(ChatColor.DARK_GRAY+"shift click:");
		playingLore.add(ChatColor.DARK_GRAY+"remove");
		playingButtonMeta.setLore(playingLore);
		playingButtonMeta.setDisplayName(ChatColor.GRAY+"playing: ");
		playingButton.setItemMeta(playingButtonMeta);
		
		// Slots left out of the switch stay empty: 11 to 15 and 19 to 25, the twelve disc slots
		// that checkIfJukeboxIsEmpty and updateDataWithDiscs read in the same order. The bottom
		// row holds shuffle (47), repeat (48), playing (49), previous (50) and next (51).
		ItemStack[] content = inventory.getContents();
		for(int x = 0;x < content.length;x++) {
			switch(x) {
			case 0:
				content[x] = black;
				break;
			case 1:
				content[x] = gray;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				content[x] = gray;
				break;
			case 8:
				content[x] = black;
				break;
			case 9:
				content[x] = black;
				break;
			case 10:
				content[x] = gray;
				break;
			case 16:
				content[x] = gray;
				break;
			case 17:
				content[x] = black;
				break;
			case 18:
			case 26:
				content[x] = black;
				break;
			case 27:
				content[x] = gray;
				break;
			case 28:
				content[x] = black;
				break;
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
				content[x] = gray;
				break;
			case 34:
				content[x] = black;
				break;
			case 35:
			case 36:
				content[x] = gray;
				break;
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
				content[x] = black;
				break;
			case 44:
				content[x] = gray;
				break;
			case 45:
				content[x] = gray;
				break;
			case 46:
				content[x] = black;
				break;
			case 47:
				content[x] = shuffleButton;
				break;
			case 48:
				content[x] = repeatButton;
				break;
			case 49:
				content[x] = playingButton;
				break;
			case 50:
				content[x] = backButton;
				break;
			case 51:
				content[x] = skipButton;
				break;
			case 52:
				content[x] = black;
				break;
			case 53:
				content[x] = gray;
				break;
			default:
				break;
			}
		}
		// The screen is opened before any jukebox data is read, so updateJukeBoxScreen finds this
		// screen as the player's top inventory when its task runs.
		inventory.setContents(content);
		player.openInventory(inventory);
		
		// A given block that isn't a jukebox, or no block at all, falls back to the block the
		// player looks at within the configured remote_distance. If that isn't a jukebox either,
		// the screen stays open with only its layout.
		if(block != null) {
			Material m = block.getType();
			if(m.equals(Material.JUKEBOX)) {
				updateJukeBoxScreen(player, block);
			}
			else {
				int max_distance = MainClass.plugin.getConfig().getInt("remote_distance");
				Block target = player.getTargetBlock((Set<Material>) null, max_distance);
				if(target != null) {
					m = target.getType();
					if(m.equals(Material.JUKEBOX)) {
						updateJukeBoxScreen(player, target);
					}
				}
			}
		}
		else {
			int max_distance = MainClass.plugin.getConfig().getInt("remote_distance");
			Block target = player.getTargetBlock((Set<Material>) null, max_distance);
			if(target != null) {
				Material m = target.getType();
				if(m.equals(Material.JUKEBOX)) {
					updateJukeBoxScreen(player, target);
				}
			}
		}
	}
	/**
	 * This method updates the screen of a player for a jukebox block
	 * on the next tick. It fills in the discs of the jukebox, the power,
	 * repeat and shuffle state and the playing disc. When nothing is
	 * playing the light bar at the top is reset.
	 * Players who don't own the jukebox only see it as visitor,
	 * if access is shared or they are op.
	 * @param player the player whose screen is updated
	 * @param block the jukebox block to get the coordinates from
	 */
	public static void updateJukeBoxScreen(Player player,Block block) {
		// The loaded worlds are read when the update is requested, and the shared-access search
		// inside the task uses them.
		List<World> list = Bukkit.getWorlds();
		BukkitRunnable r = new BukkitRunnable() {
			@Override
			public void run() {
				// Precondition: block must be a jukebox, since its state is cast here without a
				// type check.
				Jukebox juke = (Jukebox)block.getState();
				// The top inventory is expected to be this plugin's screen: slot 49 must hold the
				// playing button, because its lore is read and rewritten below.
				InventoryView inv = player.getOpenInventory();
				Inventory top = inv.getTopInventory();
				ItemStack[] content = top.getContents();
				
				boolean jukeVisitor = false;
				String shuffle = null;
				String repeat = null;
				String world = null;
				String coord = null;
				String uuid = player.getUniqueId().toString();
				// A null result means the player owns no stored jukebox at this block. Without
				// share_access an op still gets in as a visitor, and anyone else has the screen
				// closed.
				String jukeData = filterOtherJukes(uuid, block);
				boolean share_access = MainClass.plugin.getConfig().getBoolean("share_access");
				if(jukeData == null && share_access == false) {
					if(player.isOp()) {
						share_access = true;
					}
					else {
						player.closeInventory();
						return;
					}
				}
				// Shared access: the row is looked up in MainClass.copyOfTemp by the block's world and
				// coordinates. Only worlds that are currently loaded can match. With no row found
				// the screen stays as it was.
				if(jukeData == null && share_access == true) {
					int bx = block.getX();
					int by = block.getY();
					int bz = block.getZ();
					String jukeCoord = bx+","+by+","+bz;
					// Rows of four characters or fewer are skipped. If several rows match, the
					// last one wins.
					for(String s : MainClass.copyOfTemp) {
						if(s != null && s.length() > 4) {
							String tempWorld = s.split("\\|")[JukeData.WORLD];
							String tempCoord = s.split("\\|")[JukeData.COORD];
							for(World oneWorld : list) {
								if(oneWorld != null) {
									if(oneWorld.getName().equals(tempWorld)) {
										if(tempCoord.equals(jukeCoord) && oneWorld.equals(block.getWorld())) {
											jukeData = s;
										}
									}
								}
							}
						}
					}
					if(jukeData == null) {
						return;
					}
					// Visitors see blanks where owners see the "shift click: remove" hint, and
					// that is how later clicks are refused or limited.
					jukeVisitor = true;
				}
				// content is replaced by what JukeData.fillScreenWithDiscs returns for this row.
				// World, coordinates, repeat and shuffle are then read from the same
				// pipe-separated row, where "1" means on.
				content = JukeData.fillScreenWithDiscs(jukeData,content);
				world = jukeData.split("\\|")[JukeData.WORLD];
				coord = jukeData.split("\\|")[JukeData.COORD];
				repeat = jukeData.split("\\|")[JukeData.REPEAT];
				shuffle = jukeData.split("\\|")[JukeData.SHUFFLE];
				// Stopped layout: the lore goes back to seven lines, and index 0 is cleared of any
				// time shown while playing. Example: a nine-line playing lore gets its hint
				// written at indexes 5 and 6, then loses indexes 7 and 8, so the hint sits at
				// index 6, where the click handlers look for it.
				if(juke.isPlaying() == false) {
					ItemStack playingButton = content[49];
					ItemMeta playingButtonMeta = playingButton.getItemMeta();
					List<String> playingLore = playingButtonMeta.getLore();
					playingLore.set(0, "");
					playingLore.set(1, ChatColor.DARK_GRAY+"power: "+ChatColor.RED+"off");
					if(repeat.equals("1")) {
						playingLore.set(2, ChatColor.DARK_GRAY+"repeat: "+ChatColor.GREEN+"on");
					}
					else {
						playingLore.set(2, ChatColor.DARK_GRAY+"repeat: "+ChatColor.RED+"off");
					}
					if(shuffle.equals("1")) {
						playingLore.set(3, ChatColor.DARK_GRAY+"shuffle: "+ChatColor.GREEN+"on");
					}
					else {
						playingLore.set(3, ChatColor.DARK_GRAY+"shuffle: "+ChatColor.RED+"off");
					}
					playingLore.set(4, "");
					if(jukeVisitor) {
						playingLore.set(5, ChatColor.DARK_GRAY+" ");
						playingLore.set(6, ChatColor.DARK_GRAY+" ");
					}
					else {
						playingLore.set(5, ChatColor.DARK_GRAY+"shift click:");
						playingLore.set(6, ChatColor.DARK_GRAY+"remove");
					}
					// Each check removes one surplus line, taking a nine-line lore down to seven.
					// A seven-line lore passes both checks untouched.
					if(playingLore.size() > 7) {
						playingLore.remove(7);
					}
					if(playingLore.size() > 7) {
						playingLore.remove(7);
					}
					playingButtonMeta.setLore(playingLore);
					playingButtonMeta.setDisplayName(ChatColor.GRAY+"playing: ");
					playingButton.setItemMeta(playingButtonMeta);
					content[49] = playingButton;
					
					// The meta is read from slot 1 and its name is reset. That one meta object is
					// then applied to every rebuilt gray pane.
					ItemMeta grayMeta = content[1].getItemMeta();
					grayMeta.setDisplayName(ChatColor.GRAY+"JukeBox");
					
					// These are the slots that showJukeBoxScreen filled with gray panes; black
					// panes and disc slots are left as they are.
					for(int x = 0;x < content.length;x++) {
						switch(x) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 10:
						case 16:
						case 27:
						case 29:
						case 30:
						case 31:
						case 32:
						case 33:
						case 35:
						case 36:
						case 44:
						case 45:
						case 53:
							content[x] = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 7);
							content[x].setItemMeta(grayMeta);
							break;
						default:
							break;
						}
					}
					// Entries in MainClass.lightStages for this jukebox, found by the
					// "|world|coords|" prefix, are dropped once it stops.
					for(int x = 0;x < MainClass.lightStages.size();x++) {
						String s = MainClass.lightStages.get(x);
						if(s.startsWith("|"+world+"|"+coord+"|")) {
							MainClass.lightStages.remove(x);
						}
					}
					// setContents writes the rebuilt array back into the open screen, and
					// updateInventory resends it to the client. The return keeps the playing
					// branch below from running.
					top.setContents(content);
					player.updateInventory();
					return;
				}
				// Playing layout: the lore grows to nine lines. Index 0 is left for the time line
				// that prepareUpdateJukeBoxScreen writes, power, repeat and shuffle move down one
				// to indexes 2 to 4, index 5 holds the disc count, and the owner hint moves to
				// indexes 7 and 8.
				String playingDisc = juke.getPlaying().name();
				String niceDisc = getNiceDiscName(playingDisc);
				ItemStack playingButton = content[49];
				ItemMeta playingButtonMeta = playingButton.getItemMeta();
				List<String> playingLore = playingButtonMeta.getLore();
				playingLore.set(1, "");
				playingLore.set(2, ChatColor.DARK_GRAY+"power: "+ChatColor.GREEN+"on");
				if(repeat.equals("1")) {
					playingLore.set(3, ChatColor.DARK_GRAY+"repeat: "+ChatColor.GREEN+"on");
				}
				else {
					playingLore.set(3, ChatColor.DARK_GRAY+"repeat: "+ChatColor.RED+"off");
				}
				if(shuffle.equals("1")) {
					playingLore.set(4, ChatColor.DARK_GRAY+"shuffle: "+ChatColor.GREEN+"on");
				}
				else {
					playingLore.set(4, ChatColor.DARK_GRAY+"shuffle: "+ChatColor.RED+"off");
				}
				playingLore.set(5, ChatColor.DARK_GRAY+"0 left");
				playingLore.set(6, "");
				// A seven-line lore gets two lines appended (size 7 to 8, then 8 to 9). A lore
				// already in the playing layout has indexes 7 and 8 overwritten instead, so
				// repeated updates keep exactly nine lines.
				if(playingLore.size() < 8) {
					if(jukeVisitor) {
						playingLore.add(ChatColor.DARK_GRAY+" ");
					}
					else {
						playingLore.add(ChatColor.DARK_GRAY+"shift click:");
					}
				}
				else {
					if(jukeVisitor) {
						playingLore.set(7,ChatColor.DARK_GRAY+" ");
					}
					else {
						playingLore.set(7,ChatColor.DARK_GRAY+"shift click:");
					}
				}
				if(playingLore.size() < 9) {
					if(jukeVisitor) {
						playingLore.add(ChatColor.DARK_GRAY+" ");
					}
					else {
						playingLore.add(ChatColor.DARK_GRAY+"remove");
					}
				}
				else {
					if(jukeVisitor) {
						playingLore.set(8,ChatColor.DARK_GRAY+" ");
					}
					else {
						playingLore.set(8,ChatColor.DARK_GRAY+"remove");
					}
				}
				playingButtonMeta.setLore(playingLore);
				// getNiceDiscName returns null for a record type it doesn't list, and string
				// concatenation then shows "null" after "playing: ".
				playingButtonMeta.setDisplayName(ChatColor.GRAY+"playing: "+ChatColor.GOLD+niceDisc);
				playingButton.setItemMeta(playingButtonMeta);
				content[49] = playingButton;
				top.setContents(content);
				player.updateInventory();
			}
		};
		// The task reads the block, the player's open inventory and the shared data lists when it
		// runs, not when it is scheduled.
		r.runTaskLater(MainClass.plugin, 0);
	}
	
	/**
	 * Returns the last row in MainClass.dataRows that starts with "|" plus the uuid, or null when
	 * no row does. One row can chain several jukeboxes of that player.
	 */
	private static String getLoadedJukesByPlayer(String uuid) {
		List<String> list = MainClass.dataRows;
		String jukeDatas = null;
		for(String s : list) {
			if(s.startsWith("|"+uuid)) {
				jukeDatas = s;
			}
		}
		return jukeDatas;
	}
	/**
	 * This method selects the jukebox data of the player by uuid,
	 * which lies at the location of the given block.
	 * @param uuid this is the player uuid
	 * @param block This is the jukebox clicked block. it is the base location.
	 * @return String the data row of the jukebox, or null if there is none
	 */
	static String filterOtherJukes(String uuid, Block block) {
		String jukeDatas = getLoadedJukesByPlayer(uuid);
		String returnValue = null;
		if(jukeDatas != null) {
			// The player's row is cut at each "|uuid" marker, and the marker is put back on each
			// piece. Example: "|U|w|1,64,2|…|U|w|5,64,9|…" gives an empty first piece, which the
			// length check skips, then "|U|w|1,64,2|…" and "|U|w|5,64,9|…".
			String[] jukes = jukeDatas.split("\\|"+uuid);
			for(String s : jukes) {
				if(s != null && s.length() > 1) {
					s = "|"+uuid+s;
					String dataW = s.split("\\|")[JukeData.WORLD];
					String dataCor = s.split("\\|")[JukeData.COORD];
					// Coordinates are stored as "x,y,z" whole numbers; a part that isn't numeric
					// makes parseInt throw.
					String dataX = dataCor.split(",")[0];
					String dataY = dataCor.split(",")[1];
					String dataZ = dataCor.split(",")[2];
					int x = Integer.parseInt(dataX);
					int y = Integer.parseInt(dataY);
					int z = Integer.parseInt(dataZ);
					// Bukkit.getWorld returns null for a world that isn't loaded, so such a piece
					// fails the same-world check below.
					Location dataLoc = new Location(Bukkit.getWorld(dataW),x,y,z);
					Location targetLoc = block.getLocation();
					// Both locations sit on whole block coordinates, so a distance under 1.0 means
					// the same block; distances are measured only within one world. If several
					// pieces match, the last one wins.
					if(dataLoc.getWorld() == targetLoc.getWorld() && targetLoc.distance(dataLoc) < 1.0) {
						returnValue = s;
					}
				}
			}
		}
		return returnValue;
	}
	/**
	 * This method gets a nice name for the disc of the select jukebox
	 * to show it in the main menu. this happens when a disc is playing.
	 * @param rawName this is the record name from the jukebox
	 * @return String a nicely formatted name from the current disc
	 */
	static String getNiceDiscName(String rawName) {
		String niceName = null;
		// Maps the record material name to the title shown on the playing button. Any name without
		// a case here leaves niceName as null.
		switch(rawName) {
		case "GREEN_RECORD":
			niceName = "cat";
			break;
		case "GOLD_RECORD":
			niceName = "gold";
			break;
		case "RECORD_3":
			niceName = "blocks";
			break;
		case "RECORD_4":
			niceName = "chirp";
			break;
		case "RECORD_5":
			niceName = "far";
			break;
		case "RECORD_6":
			niceName = "mall";
			break;
		case "RECORD_7":
			niceName = "mellohi";
			break;
		case "RECORD_8":
			niceName = "stal";
			break;
		case "RECORD_9":
			niceName = "strad";
			break;
		case "RECORD_10":
			niceName = "ward";
			break;
		case "RECORD_11":
			niceName = " e o r ne";
			break;
		case "RECORD_12":
			niceName = "wait";
			break;
		}
		return niceName;
	}
	/**
	 * This method handles the click on a button of the main menu:
	 * next song, previous song, repeat, shuffle and the playing button.
	 * The playing button stops the jukebox when it is running, starts
	 * the first available disc otherwise, and removes the empty
	 * jukebox on shift click.
	 * @param e InventoryClickEvent of buttons
	 * @param itemName this is the name of the button to get the name of slot clicked
	 */
	public static void prepareButtonClick(InventoryClickEvent e,String itemName) {
		// The whole handler runs in a later task, after the click event has been handled, yet it
		// still reads e for the clicked item and the shift state.
		BukkitRunnable r = new BukkitRunnable() {
			@Override
			public void run() {
				Player player = (Player)e.getWhoClicked();
				String uuid = player.getUniqueId().toString();
				int max_distance = MainClass.plugin.getConfig().getInt("remote_distance");
				// The jukebox acted on is the block the player looks at within remote_distance,
				// not a stored location, so it can be any block type. The playing-button branches
				// check for JUKEBOX before using it.
				Block block = player.getTargetBlock((Set<Material>) null, max_distance);
				boolean lightUp = false;
				boolean glowUp = false;
				InventoryView inv = player.getOpenInventory();
				Inventory top = inv.getTopInventory();
				ItemStack[] content = top.getContents();
				ItemStack playingButton = content[49];
				ItemMeta playingButtonMeta = playingButton.getItemMeta();
				List<String> playingLore = playingButtonMeta.getLore();
				// visitorSign is the stripped last hint line: "remove" in the owner layout, a
				// blank for visitors, and null if the lore has neither seven nor nine lines.
				String visitorSign = null;
				if(playingLore.size() == 7) {
					visitorSign = ChatColor.stripColor(playingLore.get(6));
				}
				if(playingLore.size() == 9) {
					visitorSign = ChatColor.stripColor(playingLore.get(8));
				}
				// Matched against the button's display name. Next and previous work for visitors
				// too, while repeat and shuffle change the row only for owners and then redraw the
				// screen.
				switch(itemName) {
				case "next song":
					lightUp = true;
					// Changes to the jukebox run in a sync task one tick later rather than inside
					// this run.
					Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
						@Override
						public void run() {
							JukeData.clickToNextSong(block);
						}
					}, 1);
					break;
				case "previous song":
					lightUp = true;
					Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
						@Override
						public void run() {
							JukeData.clickToPreviousSong(block);
						}
					}, 1);
					break;
				case "repeat songs":
					lightUp = true;
					if(visitorSign.equals("remove")) {
						JukeData.toggleRepeat(player, block);
						updateJukeBoxScreen(player, block);
					}
					break;
				case "shuffle songs":
					lightUp = true;
					if(visitorSign.equals("remove")) {
						JukeData.toggleShuffle(player, block);
						updateJukeBoxScreen(player, block);
					}
					break;
				}
				// startsWith matches the playing button in both layouts: its name is "playing: "
				// alone when stopped, and "playing: " plus the disc title when playing.
				if(itemName.startsWith("playing: ")) {
					glowUp = true;
					// Shift click removes the jukebox block. Only owners and ops may do it, and
					// only when all twelve disc slots are empty. Other visitors hit the return,
					// which also skips the button animation.
					if(e.isShiftClick()) {
						if(visitorSign.equals("remove") || player.isOp()) {
							if(checkIfJukeboxIsEmpty(e)) {
								// One tick later the block is checked again, so a block that
								// changed in between is left alone. Otherwise it becomes air, the
								// screen closes, and one jukebox item goes into the player's
								// inventory.
								Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
									@Override
									public void run() {
										Material m = block.getType();
										if(m.equals(Material.JUKEBOX)) {
											block.setType(Material.AIR);
											player.closeInventory();
											player.getInventory().addItem(new ItemStack(Material.JUKEBOX));
											// Any stack in the player's inventory equal to the
											// clicked playing button is turned to air, and the
											// contents are written back. This removes a copy of
											// the button from the player's own inventory.
											ItemStack pearl = e.getCurrentItem();
											ItemStack[] after = player.getInventory().getContents();
											for(int x = 0;x < after.length;x++) {
												if(after[x] != null && after[x].equals(pearl)) {
													after[x].setType(Material.AIR);
												}
											}
											player.getInventory().setContents(after);
										}
									}
								}, 1);
							}
							else {
								player.sendMessage("Jukebox is not empty!");
							}
						}
						else {
							return;
						}
					}
					else {
						Material m = block.getType();
						if(m.equals(Material.JUKEBOX)) {
							// This jukebox state is captured now and used by the stop task one
							// tick later.
							Jukebox juke = (Jukebox)block.getState();
							Location loc = block.getLocation();
							// A running jukebox is stopped one tick later. Its record name is read
							// first, then it ejects, is set to AIR and force-updated. Dropped
							// items of that record within 3 blocks are then removed, so the
							// ejected disc doesn't stay on the ground.
							if(juke.isPlaying()) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
									@Override
									public void run() {
										String rawName = juke.getPlaying().name();
										juke.eject();
										juke.setPlaying(Material.AIR);
										juke.update(true);
										for(Entity en : loc.getWorld().getEntities()) {
											if(en instanceof Item) {
												Item it = (Item)en;
												if(it.getLocation().distance(loc) < 3) {
													if(it.getItemStack().getType().name().equals(rawName)) {
														it.remove();
													}
												}
											}
										}
									}
								}, 1);
							}
							else if(visitorSign.equals("remove") == false) {
								// Visitors start playback from the shared row in
								// MainClass.copyOfTemp that matches the block's world name and
								// "x,y,z". Owners use their own piece from filterOtherJukes.
								int x = block.getX();
								int y = block.getY();
								int z = block.getZ();
								String rawCoord = x+","+y+","+z;
								String rawWorld = block.getWorld().getName();
								for(String s : MainClass.copyOfTemp) {
									if(s != null && s.length() > 4) {
										String dataCoord = s.split("\\|")[JukeData.COORD];
										String dataWorld = s.split("\\|")[JukeData.WORLD];
										if(dataCoord.equals(rawCoord) && dataWorld.equals(rawWorld)) {
											// getFirstAvailableDisc also rewrites this jukebox's
											// queue in MainClass.playLists. A null name means no
											// disc is stored, and returning here also skips the
											// screen refresh and the button animation.
											String name = getFirstAvailableDisc(s);
											if(name == null) {
												return;
											}
											// Material.valueOf turns the stored material name back
											// into the record, and setPlaying plus update put it
											// into the block.
											juke.setPlaying(Material.valueOf(name));
											juke.update();
										}
									}
								}
							}
							else {
								String jukeData = filterOtherJukes(uuid, block);
								String name = getFirstAvailableDisc(jukeData);
								if(name == null) {
									return;
								}
								juke.setPlaying(Material.valueOf(name));
								juke.update();
							}
							// Reached after a stop or a start; the screen is redrawn one tick
							// later to show the new state.
							Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
								@Override
								public void run() {
									updateJukeBoxScreen(player, block);
								}
							}, 1);
						}
					}
				}
				// Buttons flash as feedback: the slime ball becomes a snowball, or the pearl
				// becomes an eye of ender. A task 4 ticks later sets the clicked item's type back.
				if(lightUp) {
					e.getCurrentItem().setType(Material.SNOW_BALL);
					BukkitRunnable r2 = new BukkitRunnable() {
						@Override
						public void run() {
							e.getCurrentItem().setType(Material.SLIME_BALL);
						}
					};
					r2.runTaskLater(MainClass.plugin, 4);
				}

				if(glowUp) {
					e.getCurrentItem().setType(Material.EYE_OF_ENDER);
					BukkitRunnable r2 = new BukkitRunnable() {
						@Override
						public void run() {
							e.getCurrentItem().setType(Material.ENDER_PEARL);
						}
					};
					r2.runTaskLater(MainClass.plugin, 4);
				}
			}
		};
		r.runTaskLater(MainClass.plugin, 0);
	}
	/**
	 * This method grabs the discs from the slots 1-12 of the jukebox
	 * and drops the empty slots. An empty list means there is nothing to play.
	 * The play list of the jukebox in memory is created or updated,
	 * then the next disc is picked, at random when shuffle is on.
	 * @param jukeData this is the jukebox data to get the world, coords, repeat and shuffle
	 * @return String the first available disc to play
	 */
	static String getFirstAvailableDisc(String jukeData) {
		// A null row, as filterOtherJukes returns for a block the player doesn't own, yields no
		// disc.
		if(jukeData == null) {
			return null;
		}
		// The twelve slot fields hold disc numbers as text, with "0" for an empty slot, in screen
		// order starting at slot 11.
		List<String> slotList = new ArrayList<String>();
		slotList.add(jukeData.split("\\|")[JukeData.SLOT1]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT2]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT3]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT4]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT5]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT6]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT7]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT8]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT9]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT10]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT11]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT12]);
		List<String> recycleList = slotList;
		// Removing at index y shifts the next entry into y, and the loop then skips it, so one
		// pass can leave zeros behind. Each pass removes at least half of every run of zeros, so
		// seven passes clear even twelve: 12, 6, 3, 1, 0. Example: ["3","0","0","5"] ends as
		// ["3","5"].
		int x = 8;
		do {
			x--;
			for(int y = 0;y < slotList.size();y++) {
				String number = slotList.get(y);
				if(number.equals("0")) {
					slotList.remove(y);
				}
			}
			
		}while(x > 0);
		// An all-empty jukebox returns null before MainClass.playLists is touched.
		if(slotList.isEmpty()) {
			return null;
		}
		String world = jukeData.split("\\|")[JukeData.WORLD];
		String coords = jukeData.split("\\|")[JukeData.COORD];
		String repeat_string = jukeData.split("\\|")[JukeData.REPEAT];
		String shuffle_string = jukeData.split("\\|")[JukeData.SHUFFLE];
		String discName = null;
		String playListString = null;
		boolean newRow = true;
		// The current time in milliseconds goes into this jukebox's queue row, and both writes
		// below use the same value.
		Calendar cal = Calendar.getInstance();
		long time_key = cal.getTimeInMillis();
		// Queue rows read "|world|x,y,z|time|repeat|shuffle|[a:b:c]", where the list is
		// slotList.toString() with ", " turned into ":". Example: discs 3 and 5 give "[3:5]". An
		// existing row for this jukebox is replaced, and every other entry is set back unchanged.
		for(int z = 0;z < MainClass.playLists.size();z++) {
			playListString = MainClass.playLists.get(z);
			if(playListString != null && playListString.length() > 0) {
				if(playListString.startsWith("|"+world+"|"+coords+"|")) {
					newRow = false;
					playListString = "|"+world+"|"+coords+"|"+time_key+"|"+repeat_string+"|"+shuffle_string+"|"+slotList.toString().replace(", ", ":");
				}
			}
			MainClass.playLists.set(z, playListString);
		}
		// No row starts with this jukebox's "|world|coords|" prefix, so a new one is appended.
		if(newRow) {
			playListString = "|"+world+"|"+coords+"|"+time_key+"|"+repeat_string+"|"+shuffle_string+"|"+slotList.toString().replace(", ", ":");
			MainClass.playLists.add(playListString);
		}
		// Shuffle takes a random index, and otherwise the first entry is taken; either way the
		// chosen number leaves the list. Example: [3,5] without shuffle gives RECORD_3 and leaves
		// [5].
		if(shuffle_string.equals("1")) {
			Random random_disc = new Random();
			int random_result = random_disc.nextInt(slotList.size());
			discName = getDiscFromDataNumber(slotList.get(random_result));
			slotList.remove(random_result);
		}
		else {
			discName = getDiscFromDataNumber(slotList.get(0));
			slotList.remove(0);
		}
		if(repeat_string.equals("1")) {
			if(slotList.isEmpty()) {
				slotList = recycleList;
			}
		}
		// store the discs left after this pick in the play list of the jukebox
		for(int z = 0;z < MainClass.playLists.size();z++) {
			playListString = MainClass.playLists.get(z);
			if(playListString != null && playListString.length() > 0) {
				if(playListString.startsWith("|"+world+"|"+coords+"|")) {
					// The time value is the same as in the first write, so only the list changes:
					// "[3:5]" becomes "[5]" in the example above.
					playListString = "|"+world+"|"+coords+"|"+time_key+"|"+repeat_string+"|"+shuffle_string+"|"+slotList.toString().replace(", ", ":");
				}
			}
			MainClass.playLists.set(z, playListString);
		}
		return discName;
	}
	/**
	 * This method asks each disc slot of the clicked jukebox
	 * inventory if there are no records left in the box.
	 * prepareButtonClick only removes an empty jukebox.
	 * @param e this is to grabs the information about the click
	 * @return boolean this tells if the jukebox is empty from discs
	 */
	static boolean checkIfJukeboxIsEmpty(InventoryClickEvent e) {
		// For a click on the playing button, the clicked inventory is the screen itself. Any
		// non-null item in one of the twelve disc slots means the box isn't empty.
		Inventory jukeboxInventory = e.getClickedInventory();
		ItemStack[] content = jukeboxInventory.getContents();
		for(int x = 0;x < content.length;x++) {
			switch(x) {
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				if(content[x] != null) {
					return false;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	/**
	 * This method moves a clicked disc from the jukebox screen back
	 * to the inventory of the owner and updates the jukebox data.
	 * Ops who don't own the jukebox only remove the disc.
	 * @param e InventoryClickEvent this is to grabs the information about the click
	 */
	public static void removeClickedDisc(InventoryClickEvent e) {
		Player player = (Player)e.getWhoClicked();
		ItemStack disc = e.getCurrentItem();
		InventoryView inv = player.getOpenInventory();
		Inventory top = inv.getTopInventory();
		Inventory bot = inv.getBottomInventory();
		// This is the same owner check as in prepareButtonClick: the last hint line of the playing
		// button in slot 49, read at index 6 or 8 depending on the lore size.
		ItemStack playingButton = top.getContents()[49];
		ItemMeta playingButtonMeta = playingButton.getItemMeta();
		List<String> playingLore = playingButtonMeta.getLore();
		String visitorSign = null;
		if(playingLore.size() == 7) {
			visitorSign = ChatColor.stripColor(playingLore.get(6));
		}
		if(playingLore.size() == 9) {
			visitorSign = ChatColor.stripColor(playingLore.get(8));
		}
		// The owner gets the disc back in the bottom inventory, and the data is rewritten; with no
		// room there the disc stays. An op who doesn't own the jukebox only clears the slot: the
		// disc is not handed over and the data is left as it was.
		if(visitorSign.equals("remove")) {
			// addItem returns the items that didn't fit, so an empty map means the whole disc went
			// into the bottom inventory.
			if(bot.addItem(disc).isEmpty()) {
				top.setItem(e.getSlot(), new ItemStack(Material.AIR));
				updateDataWithDiscs(top.getContents(),player);
			}
		}
		else if(player.isOp()) {
			top.setItem(e.getSlot(), new ItemStack(Material.AIR));
		}
	}
	/**
	 * This method handels the click from the inventory,
	 * when you move a record into the playlist spots,
	 * and updates the jukebox data with the new discs.
	 * @param e InventoryClickEvent this is to grabs the information about the click
	 */
	public static void addClickedDisc(InventoryClickEvent e) {
		Player player = (Player) e.getWhoClicked();
		ItemStack disc = e.getCurrentItem();
		InventoryView inv = player.getOpenInventory();
		Inventory top = inv.getTopInventory();
		Inventory bot = inv.getBottomInventory();
		// A click in any other inventory, recognised by the stripped title, is un-cancelled and
		// left to the game.
		String jukeName = ChatColor.stripColor(top.getTitle());
		if(jukeName.equals("               JukeBox") == false) {
			if(e.isCancelled()) {
				e.setCancelled(false);
			}
			return;
		}
		// With same_disc off, a disc that top.contains already finds on the screen is not added a
		// second time.
		boolean same_disc = MainClass.plugin.getConfig().getBoolean("same_disc");
		if(top.contains(disc) && same_disc == false) {
			return;
		}
		ItemStack playingButton = top.getContents()[49];
		ItemMeta playingButtonMeta = playingButton.getItemMeta();
		List<String> playingLore = playingButtonMeta.getLore();
		String visitorSign = null;
		if(playingLore.size() == 7) {
			visitorSign = ChatColor.stripColor(playingLore.get(6));
		}
		if(playingLore.size() == 9) {
			visitorSign = ChatColor.stripColor(playingLore.get(8));
		}
		// Only owners can add discs. The disc moves from the clicked bottom slot into the first
		// free top slot, if there is one, and the data is rewritten.
		if(visitorSign.equals("remove")) {
			// In the layout built by showJukeBoxScreen, the only empty top slots are the twelve
			// disc slots, so addItem fills them in order from slot 11.
			if(top.addItem(disc).isEmpty()) {
				bot.setItem(e.getSlot(), new ItemStack(Material.AIR));
				updateDataWithDiscs(top.getContents(),player);
			}
		}
	}
	/**
	 * This method updates the disc data of the jukebox block
	 * the player is looking at with the discs of the screen.
	 * @param content ItemStack this is the contents of the jukebox screen
	 * @param player Player this is needed for the uuid and the targeted jukebox block
	 */
	private static void updateDataWithDiscs(ItemStack[] content,Player player) {
		// Builds the twelve slot fields as "|n" in screen order, slots 11 to 15 and then 19 to 25,
		// with 0 for an empty slot or an item that isn't a record. Example: a gold record alone in
		// slot 11 gives "|1|0|0|0|0|0|0|0|0|0|0|0".
		StringBuilder sb = new StringBuilder();
		String[] slots = new String[12];
		String uuid = player.getUniqueId().toString();
		for(int i = 0;i < content.length;i++) {
			ItemStack itemStack;
			switch(i) {
			case 11:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					// Each ternary keeps the earlier value unless its name matches. So GOLD_RECORD
					// maps to 1, GREEN_RECORD to 2, and RECORD_3 to RECORD_12 to 3 to 12. The same
					// table appears in getDataNumberForDisc and, reversed, in
					// getDiscFromDataNumber.
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[0] = "|"+discNumber;
				}
				else {
					slots[0] = "|0";
				}
				break;
			case 12:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[1] = "|"+discNumber;
				}
				else {
					slots[1] = "|0";
				}
				break;
			case 13:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[2] = "|"+discNumber;
				}
				else {
					slots[2] = "|0";
				}
				break;
			case 14:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[3] = "|"+discNumber;
				}
				else {
					slots[3] = "|0";
				}
				break;
			case 15:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[4] = "|"+discNumber;
				}
				else {
					slots[4] = "|0";
				}
				break;
			case 19:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[5] = "|"+discNumber;
				}
				else {
					slots[5] = "|0";
				}
				break;
			case 20:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[6] = "|"+discNumber;
				}
				else {
					slots[6] = "|0";
				}
				break;
			case 21:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[7] = "|"+discNumber;
				}
				else {
					slots[7] = "|0";
				}
				break;
			case 22:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[8] = "|"+discNumber;
				}
				else {
					slots[8] = "|0";
				}
				break;
			case 23:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[9] = "|"+discNumber;
				}
				else {
					slots[9] = "|0";
				}
				break;
			case 24:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[10] = "|"+discNumber;
				}
				else {
					slots[10] = "|0";
				}
				break;
			case 25:
				itemStack = content[i];
				if(itemStack != null && itemStack.getType().equals(Material.AIR) == false) {
					int discNumber = itemStack.getType().name().equals("GOLD_RECORD") ? 1:0;
					discNumber = itemStack.getType().name().equals("GREEN_RECORD") ? 2:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_3") ? 3:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_4") ? 4:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_5") ? 5:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_6") ? 6:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_7") ? 7:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_8") ? 8:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_9") ? 9:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_10") ? 10:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_11") ? 11:discNumber;
					discNumber = itemStack.getType().name().equals("RECORD_12") ? 12:discNumber;
					slots[11] = "|"+discNumber;
				}
				else {
					slots[11] = "|0";
				}
				break;
			}
		}
		// The screen's 54 slots cover all twelve cases, so every entry is set before it is
		// appended.
		for(String slot : slots) {
			if(slot != null && slot.length() > 0) {
				sb.append(slot);
			}
		}
		// The row to rewrite is chosen by the block the player looks at now, not by anything
		// stored in the screen, so nothing is written unless the player still targets a jukebox.
		int max_distance = MainClass.plugin.getConfig().getInt("remote_distance");
		Block block = player.getTargetBlock((Set<Material>) null, max_distance);
		Material m = block.getType();
		if(m.equals(Material.JUKEBOX)) {
			int x = block.getX();
			int y = block.getY();
			int z = block.getZ();
			String coords = x+","+y+","+z;
			String world = block.getWorld().getName();
			String repeat = null;
			String shuffle = null;
			String[] values = null;
			// As in getLoadedJukesByPlayer, the last row starting with this uuid is used.
			// Splitting it strips the "|uuid" marker from each piece.
			for(String s : MainClass.dataRows) {
				if(s.startsWith("|"+uuid)) {
					values = s.split("\\|"+uuid);
				}
			}
			for(String s : values) {
				if(s.startsWith("|"+world+"|"+coords+"|")) {
					// With the uuid marker gone, each field sits one index earlier than in a full
					// piece, hence REPEAT-1 and SHUFFLE-1.
					repeat = s.split("\\|")[JukeData.REPEAT-1];
					shuffle = s.split("\\|")[JukeData.SHUFFLE-1];
					// The new piece keeps world, coordinates, repeat and shuffle, and swaps in the
					// twelve slot fields. mergeJukeData receives it together with the old piece
					// (marker restored) and the uuid.
					String newRow = "|"+uuid+"|"+world+"|"+coords+"|"+repeat+"|"+shuffle+sb;
					JukeData.mergeJukeData(newRow, "|"+uuid+s, uuid);
				}
			}
		}
	}
	/**
	 * This method converts the Record tags to the correct saved number.
	 * @param name this is the code to get the data number
	 * @return int this is the data number from the disc
	 */
	private static int  getDataNumberForDisc(String name) {
		// Any name not in the table gives 0, the number that marks an empty slot.
		int discNumber = name.equals("GOLD_RECORD") ? 1:0;
		discNumber = name.equals("GREEN_RECORD") ? 2:discNumber;
		discNumber = name.equals("RECORD_3") ? 3:discNumber;
		discNumber = name.equals("RECORD_4") ? 4:discNumber;
		discNumber = name.equals("RECORD_5") ? 5:discNumber;
		discNumber = name.equals("RECORD_6") ? 6:discNumber;
		discNumber = name.equals("RECORD_7") ? 7:discNumber;
		discNumber = name.equals("RECORD_8") ? 8:discNumber;
		discNumber = name.equals("RECORD_9") ? 9:discNumber;
		discNumber = name.equals("RECORD_10") ? 10:discNumber;
		discNumber = name.equals("RECORD_11") ? 11:discNumber;
		discNumber = name.equals("RECORD_12") ? 12:discNumber;
		return discNumber;
	}
	/**
	 * This method converts the saved disc number
	 * into the Material disc tag, only so it can
	 * be added to the jukebox block.
	 * @param dataNumber the saved disc number
	 * @return String the disc tag to be used in play method
	 */
	private static String getDiscFromDataNumber(String dataNumber) {
		String discName = null;
		// Reverses the table in updateDataWithDiscs; "0" or any unlisted text returns null.
		// getFirstAvailableDisc passes only the numbers left after its "0" entries are removed.
		switch(dataNumber) {
		case "1":
			discName ="GOLD_RECORD";
			break;
		case "2":
			discName ="GREEN_RECORD";
			break;
		case "3":
			discName ="RECORD_3";
			break;
		case "4":
			discName ="RECORD_4";
			break;
		case "5":
			discName ="RECORD_5";
			break;
		case "6":
			discName ="RECORD_6";
			break;
		case "7":
			discName ="RECORD_7";
			break;
		case "8":
			discName ="RECORD_8";
			break;
		case "9":
			discName ="RECORD_9";
			break;
		case "10":
			discName ="RECORD_10";
			break;
		case "11":
			discName ="RECORD_11";
			break;
		case "12":
			discName ="RECORD_12";
			break;
		}
		return discName;
	}
	/**
	 * This method updates the playing disc icon of every player who looks
	 * at the jukebox with its screen open: the time of the disc,
	 * the duration of the disc, the discs left and the lights from the top bar.
	 * When the jukebox stopped, the screen is refreshed after 10 ticks.
	 * @param block block, this is needed for getting the correct jukebox
	 * @param difference long, the time difference of disc time
	 * @param discList String the records left to be played
	 */
	public static void prepareUpdateJukeBoxScreen(Block block,long difference,String discList[]) {
		BukkitRunnable r = new BukkitRunnable() {
			@Override
			public void run() {
				// Each uuid in MainClass.players is checked. The screen is touched only for online
				// players who look at this block within remote_distance and have this screen open.
				List<String> players = MainClass.players;
				Jukebox juke = (Jukebox)block.getState();
				// rawName is read once before the loop and is later passed to
				// JukeLights.setGlassColourByDisc.
				String rawName = juke.getPlaying().name();
				for(String uuid : players) {
					if(uuid != null && uuid.length() > 0) {
						Player player = Bukkit.getPlayer(UUID.fromString(uuid));
						if(player != null && player.isOnline()) {
							int max_distance = MainClass.plugin.getConfig().getInt("remote_distance");
							Block targetBlock = player.getTargetBlock((Set<Material>) null, max_distance);
							if(targetBlock.equals(block)) {
								InventoryView inv = player.getOpenInventory();
								if(inv != null) {
									Inventory top = inv.getTopInventory();
									if(top != null) {
										String jukeName = ChatColor.stripColor(top.getTitle());
										if(jukeName != null && jukeName.equals("               JukeBox")) {
											// After the redraw is scheduled, the return ends the
											// whole run, so viewers later in MainClass.players are
											// not visited in this pass.
											if(juke.isPlaying() == false) {
												Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
													@Override
													public void run() {
														updateJukeBoxScreen(player, block);
													}
												}, 10L);
												return;
											}
											if(juke.isPlaying()) {
												ItemStack[] contentList = top.getContents();
												ItemStack playingButton = contentList[49];
												String nowPlaying = juke.getPlaying().name();
												long duration = getDiscDuration(nowPlaying);
												String playingName = ChatColor.GOLD+getNiceDiscName(nowPlaying);
												ItemMeta meta = playingButton.getItemMeta();
												meta.setDisplayName(ChatColor.GRAY+"playing: "+playingName);

												List<String> playingLore = meta.getLore();
												
												// Times in milliseconds become "m:ss". Example: a
												// difference of 125000 gives 2 whole minutes, then
												// 125000 − 120000 = 5000 ms, which is 5 seconds, so
												// "2:05". A 178000 ms disc gives "2:58".
												int diffMin = (int) ((difference / 1000) / 60);
												int diffSec = (int) (difference - (diffMin * 1000 * 60));
												diffSec = diffSec / 1000;
												String diffTime = null;
												if(diffSec < 10) {
													diffTime = diffMin+":0"+diffSec;
												}
												else {
													diffTime = diffMin+":"+diffSec;
												}
												
												int durationMin = (int) ((duration / 1000) / 60);
												int durationSec = (int) (duration - (durationMin * 1000 * 60));
												durationSec = durationSec / 1000;
												String durationTime = null;
												if(durationSec < 10) {
													durationTime = durationMin+":0"+durationSec;
												}
												else {
													durationTime = durationMin+":"+durationSec;
												}
												
												// discsLeft counts the non-empty entries of
												// discList.
												int discsLeft = 0;
												for(String string : discList) {
													if(string != null && string.length() > 0) {
														discsLeft++;
													}
												}
												
												// A seven-line lore means the screen still shows the
												// stopped layout. It is rebuilt through
												// showJukeBoxScreen a tick later instead of written
												// here, and the return ends the run.
												if(playingLore.size() == 7) {
													Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable() {
														@Override
														public void run() {
															showJukeBoxScreen(player, block);
														}
													}, 1);
													return;
												}
												// Index 0 shows the duration and then the elapsed
												// time, e.g. "2:58 / 2:05", and index 5 shows the
												// count, e.g. "3 left".
												playingLore.set(0, ChatColor.DARK_GRAY+durationTime+" / "+ChatColor.GRAY+diffTime);
												playingLore.set(5, ChatColor.DARK_GRAY+String.valueOf(discsLeft)+" left");
												meta.setLore(playingLore);
												contentList[49].setItemMeta(meta);
												// JukeLights.setGlassColourByDisc receives the disc
												// name, the contents and the block, and its result
												// is what is written back to the screen.
												contentList = JukeLights.setGlassColourByDisc(rawName, contentList, block);
												top.setContents(contentList);
											}
										}
									}

								}
							}
						}
						else {
							// A missing or offline player ends the run here, so later uuids in the
							// list are not checked in this pass.
							return;
						}
					}
				}
			}
		};
		r.runTaskLater(MainClass.plugin, 0);
	}
	/**
	 * This method is needed to track the time of jukebox running songs.
	 * @param currentPlaying this is the jukebox disc which is playing
	 * @return long the duration of a disc in milliseconds
	 */
	static long getDiscDuration(String currentPlaying) {
		// Durations are in milliseconds, and a name with no case returns 0. Example: RECORD_7 at
		// 96000 ms is shown as "1:36".
		long duration = 0L;
		switch(currentPlaying) {
		case "GOLD_RECORD":
			duration = 178000L;
			break;
		case "GREEN_RECORD":
			duration = 185000L;
			break;
		case "RECORD_3":
			duration = 345000L;
			break;
		case "RECORD_4":
			duration = 185000L;
			break;
		case "RECORD_5":
			duration = 174000L;
			break;
		case "RECORD_6":
			duration = 197000L;
			break;
		case "RECORD_7":
			duration = 96000L;
			break;
		case "RECORD_8":
			duration = 150000L;
			break;
		case "RECORD_9":
			duration = 188000L;
			break;
		case "RECORD_10":
			duration = 251000L;
			break;
		case "RECORD_11":
			duration = 71000L;
			break;
		case "RECORD_12":
			duration = 238000L;
			break;
		}
		return duration;
	}
	/**
	 * This method collects the disc numbers of all filled slots
	 * from the jukebox data of the given block.
	 * @param block the Block which needs to be checked
	 * @return List String the disc numbers of the jukebox
	 */
	public static List<String> refillThePlayList(Block block) {
		String jukeData = null;
		List<String> list = MainClass.dataRows;
		// Each row supplies its owner uuid, and filterOtherJukes picks this block's piece out of
		// that player's chained row, wherever the piece stands in it.
		for(String s : list) {
			if(s != null && s.length() > 4) {
				String piece = filterOtherJukes(s.split("\\|")[JukeData.PID], block);
				if(piece != null) {
					jukeData = piece;
				}
			}
		}
		// If no player's row holds this block, the row is taken from MainClass.copyOfTemp by world
		// name and "x,y,z", and the last match wins.
		if(jukeData == null) {
			list = MainClass.copyOfTemp;
			for(String s : list) {
				if(s != null && s.length() > 4) {
					String dataWorld = s.split("\\|")[JukeData.WORLD];
					String dataCoord = s.split("\\|")[JukeData.COORD];
					String rawWorld = block.getWorld().getName();
					int x = block.getX();
					int y = block.getY();
					int z = block.getZ();
					String rawCoord = x+","+y+","+z;
					if(dataWorld.equals(rawWorld) && dataCoord.equals(rawCoord)) {
						jukeData = s;
					}
				}
			}
		}
		// Precondition: one of the two lookups must find a row, since jukeData is split here
		// without a null check.
		List<String> slotList = new ArrayList<String>();
		slotList.add(jukeData.split("\\|")[JukeData.SLOT1]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT2]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT3]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT4]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT5]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT6]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT7]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT8]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT9]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT10]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT11]);
		slotList.add(jukeData.split("\\|")[JukeData.SLOT12]);
		// The same seven passes as in getFirstAvailableDisc remove every "0", leaving the stored
		// disc numbers in slot order. Unlike that method, nothing is written to
		// MainClass.playLists.
		int x = 8;
		do {
			x--;
			for(int y = 0;y < slotList.size();y++) {
				String number = slotList.get(y);
				if(number.equals("0")) {
					slotList.remove(y);
				}
			}
		}while(x > 0);
		return slotList;
	}
}
