package me.velnerio.JukeboxExtended;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Rows in MainClass.dataRows, playLists and reversePlay are pipe-separated strings, each starting
 * with "|". A split on "\\|" therefore leaves an empty element at index 0, which is why PID is 1
 * and not 0. For example, "|U|world|10,64,-3|0|1|..." splits to "", "U", "world", "10,64,-3", "0",
 * "1", ..., so REPEAT is index 4 and SLOT12 is index 17.
 */
public class JukeData {

	/**
	 * This class takes care of regular data management such as:
	 * saving, loading data from files.
	 * 
	 */

	// PlayerData for the jukebox. We're going to talk to MainClass.dataRows
	// Row structure for one jukebox:
	// |PID|WORLD|COORD|REPEAT|SHUFFLE|SLOT1|SLOT2|SLOT3|SLOT4|SLOT5|SLOT6|SLOT7|SLOT8|SLOT9|SLOT10|SLOT11|SLOT12
	// Several jukebox rows of the same player are chained into one dataRow.
	public MainClass plugin;

	public JukeData(MainClass plugin) {
		this.plugin = plugin;
	}

	// Column position of our data.
	public static int PID = 1, WORLD = 2, COORD = 3, REPEAT = 4, SHUFFLE = 5, SLOT1 = 6, SLOT2 = 7, SLOT3 = 8, SLOT4 = 9,
			SLOT5 = 10, SLOT6 = 11, SLOT7 = 12, SLOT8 = 13, SLOT9 = 14, SLOT10 = 15, SLOT11 = 16, SLOT12 = 17;

	/**
	 * Creates playerData/<uuid> as an empty file when it is missing, since savePlayerData writes
	 * only to files that already exist. The second exists() check covers mkdirs failing.
	 */
	public static void checkPlayerFileExistence(String uuid) { // Checks player file existence.
		String dataPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "playerData"; // Location of data.
		File dataFolder = new File(dataPath);
		if (!dataFolder.exists()) { // If there is no datafolder yet.
			dataFolder.mkdirs(); // Then we create it.
		}
		if (dataFolder.exists()) { // If we have verified that datafolder exists.
			String filePath = dataFolder.getAbsolutePath() + File.separator + uuid; // playerData\\UUID
			File playerFile = new File(filePath); // Filename for the players uuid.
			if (!playerFile.exists()) { // If this file does not exist.
				try {
					playerFile.createNewFile(); // Creating the missing file.
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out
					.println("Attempt to creating player file for player: " + uuid + " failed! There is no datafolder playerData.");
		}
	}

	/**
	 * Reads playerData/<uuid> and appends its rows to MainClass.dataRows as one chained string. A
	 * missing file adds nothing.
	 */
	public static void loadPlayerData(String uuid) {
		String dataPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "playerData"; // Location of data.
		File dataFolder = new File(dataPath);
		String filePath = dataFolder.getAbsolutePath() + File.separator + uuid; // playerData\\UUID
		File playerFile = new File(filePath); // Filename for the players uuid.
		if (playerFile.exists()) {
			try {
				FileReader reader = new FileReader(playerFile);
				BufferedReader buffer = new BufferedReader(reader);
				StringBuilder build = new StringBuilder();
				do {
					String line = buffer.readLine();
					build.append(line);
				} while (buffer.readLine() != null);
				buffer.close();
				// Work with player UUID data.
				String playerData = build.toString().replace("|jukebox", "|" + uuid).replace("jukebox", "|" + uuid); // Replacing the jukebox keyword with the player uuid.
				// Content of four characters or fewer counts as empty and adds no row.
				if (playerData.length() > 4) { // If there is any real data here.
					MainClass.dataRows.add(playerData); // Adding data to our main library so we can always have access to whenever we need it.
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// This method will check if there is already a data prototype for a jukebox in this area.
	// Based on this we're going to know if we have to add a new programmed jukebox to the
	// database or not.
	public static void checkJukeDataExistence(PlayerInteractEvent e) {
		// The check runs on the main thread on the next tick, after the event has finished, since
		// it reads the world and changes the shared data rows.
		BukkitRunnable r = new BukkitRunnable() {

			@Override
			public void run() {
				Player player = e.getPlayer();
				String uuid = player.getUniqueId().toString();
				int x;
				int y;
				int z;
				String world;
				Block block = e.getClickedBlock();
				if (block == null) {
					// If the clicked block is null then this probably comes from remote access.
					int remote_distance = MainClass.plugin.getConfig().getInt("remote_distance");
					// getTargetBlock with a null set treats only air as see-through, and
					// remote_distance from the config limits the reach.
					block = player.getTargetBlock(null, remote_distance);// Catch up with the targeted block.
					if (!block.getType().equals(Material.JUKEBOX)) {
						// If the targeted block is not a jukebox somehow.
						return;
					}
				}
				/**
				 * Now I have to filter the player data for the right juke.
				 */
				String playerData = filterOtherJukes(uuid, block); // This filters the data for the correct jukebox for this player.
				// Nothing is done when a row for this block is already loaded. Otherwise the block
				// is looked for in memory, then in every player file, and it is added only if
				// found nowhere.
				List<String> tempList = new ArrayList<String>();
				// No data, but we still have to go through the tempList to see if the juke exist without data first.
				if (playerData == null) {

					/**
					 * We're now going trough all data for the currently accessed juke for the player.
					 */
					int remote_distance = MainClass.plugin.getConfig().getInt("remote_distance");
					block = player.getTargetBlock(null, remote_distance);// Catch up with the targeted block.
					x = block.getX();
					y = block.getY();
					z = block.getZ();
					world = block.getWorld().getName();
					String coord = x + "," + y + "," + z;
					for (String dataRow : MainClass.dataRows) {
						if (dataRow == null || dataRow.length() <= 4) { // If this row in dataRows is broken.
							continue;
						}
						String owner = dataRow.split("\\|")[PID]; // Each row is split on its own owner's uuid.
						String[] rows = dataRow.split("\\|" + owner); // We filter the rows for each player.
						for (String row : rows) {
							if (row == null || row.length() <= 4) { // I check to see if this row is a broken excuse.
								continue;
							}
							tempList.add("|" + owner + row);
						}
						// Now I posses all the data for the player.
						for (String temp : tempList) {
							if (temp != null && temp.length() > 4) {
								String dataWorld = temp.split("\\|")[WORLD];
								String dataCoord = temp.split("\\|")[COORD];
								if (dataWorld.equals(world) && dataCoord.equals(coord)) {
									return;
								}
							}
						}
					}

					// Now we have to go through all data files to see if this jukebox exist
					// before we actually go and add it.
					if (scanAllFilesForData(e) == true) { // Then this juke exists.
						return;
					} else { // The juke does not exist, so we can from this point add it to our database.
						addCurrentClickedNewJukebox(e);
						return;
					}
				}
			}

			private boolean scanAllFilesForData(PlayerInteractEvent e) { // Return true if data exists, else false.
				String dataPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "playerData"; // Location of data.
				File dataFolder = new File(dataPath);
				List<String> tempList = new ArrayList<String>();
				// A missing data folder returns false, so the jukebox is then added.
				if (dataFolder.isDirectory()) {
					String[] files = dataFolder.list(); // Listing all the files for our datafolder of jukebox.
					for (String file : files) {
						if (file == null || file.length() <= 0) { // If the file is unreadable.
							continue;
						}
						String filePath = dataFolder.getAbsolutePath() + File.separator + file; // file = UUID
						File playerFile = new File(filePath);
						if (playerFile.exists()) { // Just in case..
							try {
								FileReader reader = new FileReader(playerFile);
								BufferedReader buffer = new BufferedReader(reader);
								StringBuilder build = new StringBuilder();
								do {
									String line = buffer.readLine();
									build.append(line);
								} while (buffer.readLine() != null);
								buffer.close();
								// Work with player UUID data.
								String playerData = build.toString().replace("|jukebox", "|" + file).replace("jukebox", "|" + file); // Replacing the jukebox keyword with the player uuid.
								String[] dataRows = playerData.split("\\|" + file); // Here I ask for another split because there might be several dataRows inside of one file or row.
								for (String dataRow : dataRows) { // Splitting DataRows for each player.
									if (dataRow != null && dataRow.length() > 4) {
										tempList.add("|" + file + dataRow);
									}
								}
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					// Entries have the form "|" + file name + row, so WORLD and COORD line up with
					// the column constants.
					MainClass.copyOfTemp = tempList; // Fill the list of every stored row.
					// Now I posses all the data.
					// Now i have to filter what I have.
					// I need to know the current clicked block location.
					Block block = e.getClickedBlock();
					// A null or air clicked block reports true, which stops the add routine in
					// run. So addCurrentClickedNewJukebox is only reached with a clicked block
					// that is neither null nor air.
					if (block == null || block.getType().equals(Material.AIR)) {
						return true; // Returning that the juke exist cause I need to abort the add routine.
					}
					int x = block.getX();
					int y = block.getY();
					int z = block.getZ();
					String world = block.getWorld().getName();
					String coord = x + "," + y + "," + z;
					for (String temp : tempList) { // Going through all the tempList to check if there is already data for this juke.
						if (temp != null && temp.length() > 4) {
							if (temp.endsWith("\\|")) {
								// We remove the last extra character from the temp.
								temp = temp.substring(0, temp.length() - 1);
							}
							String dataWorld = temp.split("\\|")[WORLD];
							String dataCoord = temp.split("\\|")[COORD];
							if (dataWorld.equals(world) && dataCoord.equals(coord)) {
								return true;
							}
						}
					}

					return false; // No stored data was found for this juke.
				} else { // We weren't allowed to scan files..
					return false; // This only gets triggered if the scan can't be completed properly.
				}
			}
		};
		r.runTaskLater(MainClass.plugin, 0);
	}

	/**
	 * Returns this player's full row ("|" + uuid + ...) for the jukebox at the block's position.
	 * Returns null when the player has no loaded rows or none match.
	 */
	private static String filterOtherJukes(String uuid, Block block) {

		String jukeDatas = getLoadedJukesByPlayer(uuid); // All the jukebox data for one user.
		String returnValue = null;
		// Next up I need to filter out the dataRow for the jukebox after the clicked X,Y,Z.
		if (jukeDatas != null) {
			// The player's rows are chained into one string, each beginning with "|" + uuid.
			// Splitting on that separator gives one row body per jukebox, without its prefix. The
			// first element is empty and the length check skips it. A UUID string holds only hex
			// digits and hyphens, so it needs no regex quoting here.
			String[] parts = jukeDatas.split("\\|" + uuid);
			// I now call every row for the selected player.
			for (String jukeData : parts) {
				if (jukeData == null || jukeData.length() <= 1) {
					continue;
				}
				jukeData = "|" + uuid + jukeData;
				String dataW = jukeData.split("\\|")[WORLD];
				String dataCor = jukeData.split("\\|")[COORD];
				String dataX = dataCor.split(",")[0];
				String dataY = dataCor.split(",")[1];
				String dataZ = dataCor.split(",")[2];
				int x = Integer.parseInt(dataX);
				int y = Integer.parseInt(dataY);
				int z = Integer.parseInt(dataZ);
				Location dataLoc = new Location(Bukkit.getWorld(dataW), x, y, z);
				Location targetLoc = block.getLocation();
				// Distances can only be measured within the same world.
				if (dataLoc.getWorld() == targetLoc.getWorld() && targetLoc.distance(dataLoc) < 1) {
					returnValue = jukeData;
				}
			}
		}
		return returnValue;
	}

	private static String getLoadedJukesByPlayer(String uuid) {
		List<String> dataRowList = MainClass.dataRows;
		String data = null;
		for (String datas : dataRowList) {
			// Returns the last entry starting with "|" + uuid, or null when the player has none
			// loaded.
			if (datas.startsWith("|" + uuid)) {
				data = datas;
			}
		}
		return data;
	}

	public static void addCurrentClickedNewJukebox(PlayerInteractEvent e) {
		// Appends a fresh row for the clicked block to the player's chained row, or adds a new
		// entry when the player has none. The clicked block must not be null.
		String uuid = e.getPlayer().getUniqueId().toString();
		String world = e.getClickedBlock().getWorld().getName();
		int x = e.getClickedBlock().getLocation().getBlockX();
		int y = e.getClickedBlock().getLocation().getBlockY();
		int z = e.getClickedBlock().getLocation().getBlockZ();
		String coord = x + "," + y + "," + z;
		// A new row carries fourteen "|0" fields: REPEAT, SHUFFLE and SLOT1 to SLOT12. It splits
		// into 18 elements, with SLOT12 at index 17. A slot of "0" maps to AIR in
		// getMaterialNameFromNumber, which is how an empty slot is stored.
		String newData = "|" + uuid + "|" + world + "|" + coord + "|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
		// Checking if this player has an ArrayList so we can add the stats in first
		// position. You can only have one array for each player.
		boolean newPlayer = true;
		StringBuilder build = new StringBuilder();
		if (MainClass.dataRows.isEmpty() == true) {
			MainClass.dataRows.add(newData);
		} else {
			for (int i = 0; i < MainClass.dataRows.size(); i++) { // This way we can manipulate the entire MainClass.dataRows.
				String dataRow = MainClass.dataRows.get(i);
				if (dataRow.startsWith("|" + uuid)) {
					// This user already has data in our dataRows. And now we
					// have to check if this is stored in multiple different
					// dataRows.
					newPlayer = false;
					// First of we're going to append all the old dates.
					build.append(dataRow);
					// Now we have to append our new found data.
					build.append(newData);
					// Finally we save this to our "dataRows" arrayList of String
					// in class MainClass
					MainClass.dataRows.set(i, build.toString());
				}
			}
			if (newPlayer == true) { // We have come to the point where we can add a brand new player that's never heard of a jukebox.
				MainClass.dataRows.add(newData);
			}
		}

	}

	// This method will toggle save repeat for a specific jukebox.
	public static void toggleRepeat(Player player, Block block) {
		String uuid = player.getUniqueId().toString();
		String jukeData = filterOtherJukes(uuid, block);
		String repeat = jukeData.split("\\|")[REPEAT];
		// Any value other than "1" turns repeat on.
		if (repeat.equals("1")) {
			repeat = "0";
		} else {
			repeat = "1";
		}
		updateJukeValue(repeat, REPEAT, jukeData, uuid);
		// The row passed on is the one from before the toggle. updatePlayList takes only the
		// world, coordinates and uuid from it, and the toggle leaves those unchanged.
		updatePlayList(jukeData); // Finalizing play list.
	}

	// This method will toggle save shuffle for a specific jukebox.
	public static void toggleShuffle(Player player, Block block) {
		String uuid = player.getUniqueId().toString();
		String jukeData = filterOtherJukes(uuid, block);
		String shuffle = jukeData.split("\\|")[SHUFFLE];
		if (shuffle.equals("1")) {
			shuffle = "0";
		} else {
			shuffle = "1";
		}
		updateJukeValue(shuffle, SHUFFLE, jukeData, uuid);
		updatePlayList(jukeData); // Finalizing play list.
	}

	/**
	 * Copies the jukebox's current repeat and shuffle flags into its playlist entry. A playlist
	 * entry looks like "|world|x,y,z|time|repeat|shuffle|[d:d:d]". After the split, index 3 is the
	 * timestamp, 4 repeat, 5 shuffle and 6 the disc list.
	 */
	private static void updatePlayList(String jukeData) { // This method gets fired by toggleRepeat and toggleShuffle.
		String[] values;
		// FInding the playlist...
		String world = jukeData.split("\\|")[WORLD];
		String coord = jukeData.split("\\|")[COORD];
		StringBuilder build = new StringBuilder();
		// Need to filter the jukeData for the linked player.
		int x = Integer.parseInt(coord.split(",")[0]);
		int y = Integer.parseInt(coord.split(",")[1]);
		int z = Integer.parseInt(coord.split(",")[2]);
		World bukkitWorld = Bukkit.getWorld(world);
		Location location = new Location(bukkitWorld, x, y, z);
		Block block = bukkitWorld.getBlockAt(location);
		String uuid = jukeData.split("\\|")[PID];
		// Reads the row again after the merge, so repeat and shuffle come from the updated data
		// and not from the argument.
		String jukeboxData = filterOtherJukes(uuid, block);
		for (int i = 0; i < MainClass.playLists.size(); i++) {
			String playList = MainClass.playLists.get(i);
			if (playList.startsWith("|" + world + "|" + coord + "|")) {

				values = playList.split("\\|"); // This is the old play list for the selected jukebox.
				// Now we're going to set the new repeat and shuffle information and save it in
				// the playList.

				values[4] = jukeboxData.split("\\|")[REPEAT]; // Gathering the true data for repeat.
				values[5] = jukeboxData.split("\\|")[SHUFFLE]; // Gathering the true data for shuffle.
				// Now we're rebuilding this data package.

				for (String value : values) {
					if (value == null || value.length() <= 0) { // Prevents the first entity in the values to be null.
						continue;
					}
					build.append("|" + value);
				}

				// We append the "final" packaged data here.
				MainClass.playLists.set(i, build.toString()); // Packaged data is back in place..
			}

		}

	}

	// This method will update the data that we send into it.
	private static void updateJukeValue(String newData, int dataSlot, String jukeData, String uuid) {
		StringBuilder build = new StringBuilder();
		String[] values = jukeData.split("\\|");
		values[dataSlot] = newData;

		// Skipping empty values drops the empty index-0 element that the leading "|" produces, so
		// the rebuild returns the same "|a|b|..." shape. An empty field in the middle would be
		// dropped too and shift every later column, so no field may be empty.
		for (String value : values) {
			if (value == null || value.length() <= 0) { // Prevents the first entity in the values to be null.
				continue;
			}
			build.append("|" + value);
		}
		// Now we have collected all the data we're going to send this information to the
		// mergeJukeData(), and that will merge all the data into the main-data.

		mergeJukeData(build.toString(), jukeData, uuid);
	}

	// This method will merge jukeData with build into 1 StringBuilder
	public static void mergeJukeData(String build, String jukeData, String uuid) {
		List<String> dataRows = MainClass.dataRows;
		StringBuilder rowBuild = new StringBuilder();
		for (String dataRow : dataRows) {
			if (dataRow.startsWith("|" + uuid)) {
				String[] values = dataRow.split("\\|" + uuid); // Splitting into one jukeData per row.
				for (int i = 0; i < values.length; i++) { // This is my row to replace with build.
					String value = values[i];
					String currentData = "|" + uuid + value;
					if (jukeData.equals(currentData)) {
						// The split pieces lack the "|" + uuid prefix, so the new row is stripped
						// of it before taking the old row's place. jukeData must equal the old row
						// exactly, otherwise nothing is replaced.
						String shortBuild = build.replace("|" + uuid, "");
						values[i] = shortBuild;
					}
				}
				for (String value : values) { // Now I have one juke per row, and I have to merge this into one big row again.
					if (value == null || value.length() <= 0) { // Prevents the first entity in the values to be null.
						continue;
					}
					// The rows of every entry starting with "|" + uuid are joined into one chained
					// string. That string then replaces each of those entries.
					rowBuild.append("|" + uuid + value);
				}
			}
		}
		for (int i = 0; i < MainClass.dataRows.size(); i++) {
			if (MainClass.dataRows.get(i).startsWith("|" + uuid)) {
				MainClass.dataRows.set(i, rowBuild.toString());
			}
		}
	}

	public static void savePlayerData(String uuid, boolean fast) { // This method saves the player data from memory to file in a thread safe?
		// method. So when it's time to save, every playerFile shall only be saved once.
		BukkitRunnable r = new BukkitRunnable() {

			@Override
			public void run() {
				StringBuilder fileData = new StringBuilder();
				List<String> dataRows = MainClass.dataRows;
				// This method will go through all the data rows to parse the specific data to append to playerFile StringBuilder
				// then saving all that data to the file for the player.
				for (String dataRow : dataRows) {
					if (dataRow.startsWith("|" + uuid)) { // This row belongs to the specified player.
						String[] rows = dataRow.split("//|" + uuid);
						for (String row : rows) {
							if (row == null || row.length() <= 8) {
								continue;
							} else {
								// Rows are written with a "jukebox" prefix, which every reader
								// replaces with "|" + the file's uuid.
								fileData.append("jukebox" + row);
							}
						}
					}
				}
				// Now I have all the saveData for a single user. Now I have to save.
				String dataPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "playerData"; // Location of data.
				File dataFolder = new File(dataPath);
				String filePath = dataFolder.getAbsolutePath() + File.separator + uuid; // playerData\\UUID
				File playerFile = new File(filePath);
				// Writes only when the player file already exists; checkPlayerFileExistence
				// creates it. FileWriter truncates, so afterwards the file holds only what was
				// built above.
				if (playerFile.exists()) {
					try {
						FileWriter writer = new FileWriter(playerFile);
						writer.write(fileData.toString());
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		};

		// With fast set, the save runs at once on the calling thread; otherwise it is queued to
		// run asynchronously.
		if (fast == true) {
			r.run();
		} else {
			r.runTaskAsynchronously(MainClass.plugin);
		}

	}

	// Call this method to refill the jukeBox closure with discs based on jukeData.
	public static ItemStack[] fillScreenWithDiscs(String jukeData, ItemStack[] contents) {
		String materialName = null;
		// Inventory slots 11 to 15 and 19 to 25 show SLOT1 to SLOT12, and every other slot is left
		// as given. contents needs at least 26 entries for all twelve to be filled. The array is
		// changed in place and also returned.
		for (int i = 0; i < contents.length; i++) {
			switch (i) {
			case 11:
				String disc1 = jukeData.split("\\|")[SLOT1];
				materialName = getMaterialNameFromNumber(disc1);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 12:
				String disc2 = jukeData.split("\\|")[SLOT2];
				materialName = getMaterialNameFromNumber(disc2);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 13:
				String disc3 = jukeData.split("\\|")[SLOT3];
				materialName = getMaterialNameFromNumber(disc3);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 14:
				String disc4 = jukeData.split("\\|")[SLOT4];
				materialName = getMaterialNameFromNumber(disc4);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 15:
				String disc5 = jukeData.split("\\|")[SLOT5];
				materialName = getMaterialNameFromNumber(disc5);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 19:
				String disc6 = jukeData.split("\\|")[SLOT6];
				materialName = getMaterialNameFromNumber(disc6);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 20:
				String disc7 = jukeData.split("\\|")[SLOT7];
				materialName = getMaterialNameFromNumber(disc7);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 21:
				String disc8 = jukeData.split("\\|")[SLOT8];
				materialName = getMaterialNameFromNumber(disc8);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 22:
				String disc9 = jukeData.split("\\|")[SLOT9];
				materialName = getMaterialNameFromNumber(disc9);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 23:
				String disc10 = jukeData.split("\\|")[SLOT10];
				materialName = getMaterialNameFromNumber(disc10);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 24:
				String disc11 = jukeData.split("\\|")[SLOT11];
				materialName = getMaterialNameFromNumber(disc11);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			case 25:
				String disc12 = jukeData.split("\\|")[SLOT12];
				materialName = getMaterialNameFromNumber(disc12);
				contents[i] = new ItemStack(Material.valueOf(materialName));
				break;
			}
		}
		return contents;
	}

	private static String getMaterialNameFromNumber(String disc) {
		String materialName = null;
		// Disc numbers "1" to "12" map to record materials. Anything else, including "0" for an
		// empty slot, becomes AIR.
		switch (disc) {
		case "1":
			materialName = "GOLD_RECORD";
			break;
		case "2":
			materialName = "GREEN_RECORD";
			break;
		case "3":
			materialName = "RECORD_3";
			break;
		case "4":
			materialName = "RECORD_4";
			break;
		case "5":
			materialName = "RECORD_5";
			break;
		case "6":
			materialName = "RECORD_6";
			break;
		case "7":
			materialName = "RECORD_7";
			break;
		case "8":
			materialName = "RECORD_8";
			break;
		case "9":
			materialName = "RECORD_9";
			break;
		case "10":
			materialName = "RECORD_10";
			break;
		case "11":
			materialName = "RECORD_11";
			break;
		case "12":
			materialName = "RECORD_12";
			break;
		}
		if (materialName == null) {
			materialName = "AIR";
		}
		return materialName;
	}

	// This method will get called whenever a song is finished and we have to click
	// to the next song.
	@SuppressWarnings("deprecation")
	public static void clickToNextSong(Block block) {

		// Advances the jukebox at this block to its next disc using its playlist entry. There are
		// three cases. If the list is empty and repeat is off, the jukebox stops. If the list is
		// empty and repeat is on, the list is refilled from JukeHandle.refillThePlayList and play
		// continues from it. Otherwise the current disc is pushed onto the back-track list and the
		// next one is taken. With shuffle on a random position is picked, otherwise the first.
		List<String> newList = new ArrayList<String>();
		String[] values = null;
		String[] discs = {}; // Stays empty when a refill finds no discs.
		String disc = null;
		StringBuilder build = new StringBuilder();
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		String world = block.getWorld().getName();
		String coord = x + "," + y + "," + z;
		Jukebox juke = (Jukebox) block.getState();
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		// I need to return if this jukebox is not playing.
		if (juke.isPlaying() == false) {
			return;
		}
		/**
		 * Method steps:
		 * 
		 * <p>
		 * - Find the correct juke for the data values.
		 * </p>
		 * <p>
		 * - Check repeat funciton.
		 * </p>
		 * <p>
		 * - Check shuffle function.
		 * </p>
		 * <p>
		 * - Update values.
		 * </p>
		 * <p>
		 * - Finalize and insert new timestamp.
		 * </p>
		 * 
		 */
		loop: for (int i = 0; i < MainClass.playLists.size(); i++) { // Iterating through all the
			// playLists already.
			String playList = MainClass.playLists.get(i);
			if (playList.startsWith("|" + world + "|" + coord + "|")) {
				// I found the correct jukebox with this specific playList and I'm ready to work
				// with it.
				// First of I'm going to update the last played time.
				values = playList.split("\\|");
				// Each advance stamps index 3 with the current time in milliseconds.
				values[3] = String.valueOf(time);
				String repeat = values[4];
				String shuffle = values[5];
				String discList = values[6];
				// Checking if there even exists anything for the specific jukebox
				discList = discList.replace("[", "").replace("]", "");
				// If there's nothing.
				// If not RepeatMode..
				if (discList.length() == 0 && repeat.equals("0")) {
					// If there's nothing left on this jukebox list.
					// I also have to stop collect items, and remove them.
					Location loc = block.getLocation();
					String current = juke.getPlaying().name(); // Old music for the jukebox.
					// eject drops the disc as an item in the world. The loop below removes items
					// of that disc type within 3 blocks, so stopping leaves no copy on the ground.
					juke.eject();
					juke.setPlaying(Material.AIR);
					juke.update(true);
					// Now the juke is in idle state and the items has been thrown on the floor.
					// Now I have to remove the dropped items.
					for (Entity drop : loc.getWorld().getEntities()) {
						if (drop instanceof Item) {
							Item item = (Item) drop;
							if (item.getLocation().distance(loc) < 3 && item.getItemStack().getType().name().equals(current)) {
								item.remove();
							}
						}
					}

					// Making sure that the player's playlist is updated.
					for (String value : values) { // Preps the correct setter of the playlist.
						if (value == null || value.length() <= 0) { // Prevents the first entity in the
							// values to be null.
							continue;
						}
						build.append("|" + value);
					}
					// This saves the new data array to playList with the correct values given.
					MainClass.playLists.set(i, build.toString()); // Here we update the correct playList to have the change somewhere.

					// Updating clients..
					for (String uuid : MainClass.players) { // Checking if the player is looking at this jukebox with its inventory open.
						if (uuid != null && uuid.length() > 0) {
							Player player = Bukkit.getPlayer(UUID.fromString(uuid)); // Here we got the correct player back.
							if (player == null) { // A player who quit stays listed for 40 ticks.
								continue;
							}
							int remote_distance = MainClass.plugin.getConfig().getInt("remote_distance");
							Block targetBlock = player.getTargetBlock(null, remote_distance);
							if (targetBlock.equals(block)) {
								InventoryView view = player.getOpenInventory();
								if (view != null) {
									Inventory top = view.getTopInventory();
									if (top != null) {
										String title = ChatColor.stripColor(top.getTitle());
										// The title is compared after its colours are stripped and
										// must match the jukebox screen title exactly, leading
										// spaces included. Only players whose target block is this
										// jukebox get their screen refreshed.
										if (title != null && title.equals("               JukeBox") && juke.isPlaying() == false) {
											JukeHandle.updateJukeBoxScreen(player, block);
										}
									}
								}
							}
						}
					}
					break loop;

				} else if (discList.length() == 0 && repeat.equals("1")) {
					// Used for repeat mode.
					// Filling the discList again..
					newList = JukeHandle.refillThePlayList(block);
					// List.toString gives "[3, 7]", so this turns the refilled list into "3:7".
					discList = newList.toString().replace("[", "").replace("]", "").replace(", ", ":");
					if (discList.length() > 0 && shuffle.equals("1")) { // Using shuffle mode?
						Random rand = new Random(); // And we play this way until the end.
						// The bound is the number of discs, so random is always a valid index;
						// "3:7:12" gives 0, 1 or 2.
						int random = rand.nextInt((discList.split(":").length));
						// The chosen disc is nulled in this array, not removed. The rebuild below
						// keeps only entries that are neither null nor empty.
						discs = discList.split(":");
						// Now we can have a short list of splitted songs. Or a single song in the
						// list..
						disc = getDiscFromDataNumber(discs[random]);
						// I have to exclude this from my memory array.
						discs[random] = null;

					} else if (discList.length() > 0 && shuffle.equals("0")) { // Playing the list in order.
						discs = discList.split(":");
						disc = getDiscFromDataNumber(discs[0]);
						// Removing this song from our discList.
						discs[0] = null;
					}

					// Getting all the values and preparing the stopping of the current song
					// according to the current playlist for this jukebox.
					Location loc = block.getLocation();
					String current = juke.getPlaying().name(); // Old music for the jukebox.
					juke.eject();
					juke.setPlaying(Material.AIR);
					juke.update(true);
					// Now the juke is in idle state and the items has been thrown on the floor.
					// Now I have to remove the dropped items.
					for (Entity drop : loc.getWorld().getEntities()) {
						if (drop instanceof Item) {
							Item item = (Item) drop;
							if (item.getLocation().distance(loc) < 3 && item.getItemStack().getType().name().equals(current)) {
								item.remove();
							}
						}
					}
					// Cleared here because newList still holds the refilled list.
					newList.clear(); // The current newList contains the old playList so I'm resetting it here.
					for (String left : discs) {
						if (left != null && left.length() > 0) {
							newList.add(left);
						}
					}
					// I have left all the discs that's not supposed to play in this list.
					// I update values[6], which is my list for the comming song.
					values[6] = newList.toString().replace(", ", ":");
					for (String value : values) { // Preps the correct setter of the playlist.
						if (value == null || value.length() <= 0) { // Prevents the first entity in the
							// values to be null.
							continue;
						}
						build.append("|" + value);
					}
					// This saves the new data array to playList with the correct values given.
					MainClass.playLists.set(i, build.toString()); // Here we update the correct playList to have the change somewhere.
					// setting the correct Disc to play for this instance.
					if (disc != null) { // With no discs to refill, the jukebox stays stopped.
						juke.setPlaying(Material.valueOf(disc));
						juke.update();
					}
					return;
				} else {
					// Setting the current playing disc in the reverse list so it can be played back later.
					int dataNr = getDataNumberForDisc(juke.getPlaying().name());
					// Before moving on, the disc now playing goes to the front of this jukebox's
					// back-track list so clickToPreviousSong can return to it. A name that is not
					// one of the twelve records is stored as 0.
					addOrUpdateReverseList(String.valueOf(dataNr), block);

					if (discList.length() > 0 && shuffle.equals("1")) {
						Random rand = new Random();
						int random = rand.nextInt(discList.split(":").length);
						discs = discList.split(":");
						disc = getDiscFromDataNumber(discs[random]); // This is the main music that I'm going to play on this turn.
						// Removing this song from the list.
						discs[random] = null;
					} else if (discList.length() > 0 && shuffle.equals("0")) {
						discs = discList.split(":");
						disc = getDiscFromDataNumber(discs[0]);
						// Removing this song from the list.
						discs[0] = null;
					}

					// Updating the discList..
					for (String left : discs) {
						if (left != null && left.length() > 0) {
							newList.add(left);
						}
					}
					// I have left all the discs that's not supposed to play in this list.
					// I update values[6], which is my list for the comming song.
					values[6] = newList.toString().replace(", ", ":");
					for (String value : values) { // Preps the correct setter of the playList.
						if (value == null || value.length() <= 0) { // Prevents the first entity in the
							// values to be null.
							continue;
						}
						build.append("|" + value);
					}
					// This saves the new data array to playList with the correct values given.
					MainClass.playLists.set(i, build.toString()); // Here we update the correct playList to have the change somewhere.
					// setting the correct Disc to play for this instance.
					juke.setPlaying(Material.valueOf(disc));
					juke.update();
				}
			}
		}
	}

	private static int getDataNumberForDisc(String name) {
		int data = 0;
		// Reverse of getDiscFromDataNumber; names outside the twelve records give 0.
		switch (name) {
		case "GOLD_RECORD":
			data = 1;
			break;
		case "GREEN_RECORD":
			data = 2;
			break;
		case "RECORD_3":
			data = 3;
			break;
		case "RECORD_4":
			data = 4;
			break;
		case "RECORD_5":
			data = 5;
			break;
		case "RECORD_6":
			data = 6;
			break;
		case "RECORD_7":
			data = 7;
			break;
		case "RECORD_8":
			data = 8;
			break;
		case "RECORD_9":
			data = 9;
			break;
		case "RECORD_10":
			data = 10;
			break;
		case "RECORD_11":
			data = 11;
			break;
		case "RECORD_12":
			data = 12;
			break;
		}
		return data;
	}

	private static String getDiscFromDataNumber(String dataNumber) {
		String name = null;
		// Same mapping as getMaterialNameFromNumber, except that an unknown number returns null
		// instead of AIR.
		switch (dataNumber) {
		case "1":
			name = "GOLD_RECORD";
			break;
		case "2":
			name = "GREEN_RECORD";
			break;
		case "3":
			name = "RECORD_3";
			break;
		case "4":
			name = "RECORD_4";
			break;
		case "5":
			name = "RECORD_5";
			break;
		case "6":
			name = "RECORD_6";
			break;
		case "7":
			name = "RECORD_7";
			break;
		case "8":
			name = "RECORD_8";
			break;
		case "9":
			name = "RECORD_9";
			break;
		case "10":
			name = "RECORD_10";
			break;
		case "11":
			name = "RECORD_11";
			break;
		case "12":
			name = "RECORD_12";
			break;
		}
		return name;
	}

	// clickToNextSong kommer att adda in dataNr till indexet
	public static void addOrUpdateReverseList(String disc, Block block) {
		// Back-track entries look like "|world|x,y,z|d:d:d", newest first. The given disc number
		// is put in front: "|world|1,2,3|5:9" with disc "7" becomes "|world|1,2,3|7:5:9". A
		// jukebox without an entry gets a new one holding just this disc.
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		String coord = x + "," + y + "," + z;
		String world = block.getWorld().getName();
		List<String> reverseList = MainClass.reversePlay;
		String[] values = null;
		String discs = null;
		boolean newRow = true;
		StringBuilder build = new StringBuilder();
		for (int i = 0; i < reverseList.size(); i++) { // Finding the correct disc..
			String reverse = reverseList.get(i);
			if (reverse != null && reverse.length() > 0) { // Checking for (already set) empty objects.
				if (reverse.startsWith("|" + world + "|" + coord + "|")) {
					// I have found the correct location to work with.
					newRow = false;
					values = reverse.split("\\|");
					discs = disc + ":" + values[3].replace("[", "").replace("]", ""); // Updating the list.
					values[3] = discs; // Inserting the value in the correct OBJ.
					for (String value : values) { // Preps the correct setter of the reverseList.
						if (value == null || value.length() <= 0) { // Prevents the first entity in the
							// values to be null.
							continue;
						}
						build.append("|" + value);
					}
					// This saves the new data array to reverseList with the correct values given.
					MainClass.reversePlay.set(i, build.toString());
				}
			}
		}
		if (newRow == true) {
			build.append("|" + world + "|" + coord + "|" + disc);
			MainClass.reversePlay.add(build.toString());
		}
	}

	// This method will CLICK to Previous Song on the screen.
	public static void clickToPreviousSong(Block block) {
		/**
		 * Method steps:
		 * 
		 * <p>
		 * - Filter out last music played from repeat list./backtrack list
		 * <p>
		 * - Add the song at the 1st place of the playList.
		 * <p>
		 * - Start the instant for the music.
		 */
		Jukebox juke = (Jukebox) block.getState();
		// I am returning as soon as the jukebox is idle without music.
		if (juke.isPlaying() == false) {
			return;
		}
		// Takes the newest disc off the back-track list and starts it. The disc that was playing
		// is put at the front of the playlist, so the next advance plays it again.
		String[] values = null;
		String[] discs = null;
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		String coord = x + "," + y + "," + z;
		String world = block.getWorld().getName();
		String disc = null;
		String raw = null;
		List<String> newList = new ArrayList<String>();
		StringBuilder build = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();

		for (int i = 0; i < MainClass.reversePlay.size(); i++) {
			String reverseList = MainClass.reversePlay.get(i);
			if (reverseList != null && reverseList.length() > 0) { // Checking for (already set) empty objects.
				if (reverseList.startsWith("|" + world + "|" + coord + "|")) {
					// Here I have found the jukebox i want to work on.
					// The correct location has been found.
					values = reverseList.split("\\|");
					String discList = values[3].replace("[", "").replace("]", "");
					discs = discList.split(":");
					// An emptied list, "0" or any other unknown number gives null, as does a
					// jukebox with no back-track entry, and then the disc playing goes on.
					disc = getDiscFromDataNumber(discs[0]);
					// Removing this item from our list.
					discs[0] = null;
					for (String left : discs) {
						if (left != null && left.length() > 0) {
							newList.add(left);
						}
					}
					values[3] = newList.toString().replace(", ", ":");
					for (String value : values) { // Preps the correct setter of the reverseList.
						if (value == null || value.length() <= 0) { // Prevents the first entity in the
							// values to be null.
							continue;
						}
						build.append("|" + value);
					}
					// This saves the new data array to reverseList with the correct values given.
					MainClass.reversePlay.set(i, build.toString());
				}
			}
		}

		if (disc == null) {
			// If there is no record to lift from the backtrack list.
			return;
		}
		Location loc = block.getLocation();
		String current = juke.getPlaying().name(); // Old music for the jukebox.
		juke.eject();
		juke.setPlaying(Material.AIR);
		juke.update(true);
		raw = String.valueOf(getDataNumberForDisc(current)); // Needed for RepeatMode.
		if (current.equals("AIR")) {
			return;
		}
		// Now the juke is in idle state and the items has been thrown on the floor.
		// Now I have to remove the dropped items.
		for (Entity drop : loc.getWorld().getEntities()) { // This business clearing the dropped music discs from the ground.
			if (drop instanceof Item) {
				Item item = (Item) drop;
				if (item.getLocation().distance(loc) < 3 && item.getItemStack().getType().name().equals(current)) {
					item.remove();
				}
			}
		}
		newList.clear(); // The current newList contains the old reverse list so I'm resetting it here.
		build = new StringBuilder();
		for (int i = 0; i < MainClass.playLists.size(); i++) { // Iterating through all the
			// playLists already.
			String playList = MainClass.playLists.get(i);
			if (playList.startsWith("|" + world + "|" + coord + "|")) {
				// I found the correct jukebox to look for.
				values = playList.split("\\|");
				String discList = values[6].replace("[", "").replace("]", ""); // DiscList is connected to our current playList.
				discs = discList.split(":");
				// Now I have to add back 1 song to the front of the discList.
				newList.add(raw);
				for (String left : discs) {
					if (left != null && left.length() > 0) {
						newList.add(left);
					}
				}
				values[6] = newList.toString().replace(", ", ":");
				values[3] = String.valueOf(time); // updating with timestamp.
				// values[3] is the timestamp parameter
				for (String value : values) { // Preps the correct setter of the playList.
					if (value == null || value.length() <= 0) { // Prevents the first entity in the
						// values to be null.
						continue;
					}
					build.append("|" + value);
				}
				playList = build.toString();
				// This saves the new data array to playList with the correct values given.
				MainClass.playLists.set(i, playList);
			}
		}
		// Setting the correct disc for the jukebox.
		juke.setPlaying(Material.valueOf(disc));
		juke.update();

	}

	// Save interval in minutes.
	static int saveInterval = MainClass.plugin.getConfig().getInt("save_interval");

	public static void saveIntervalOnlinePlayers() { // This method will save all the current in server players.
		// This method will call saveAllPlayerData only.
		// An interval of 0 is not allowed.
		if (saveInterval == 0) {
			saveInterval = 1;
		}
		BukkitRunnable r = new BukkitRunnable() {

			@Override
			public void run() {
				saveAllPlayerData(false);
			}
		};

		// Bukkit runs 20 ticks per second. The first run comes after 120 ticks (6 s) and then
		// every saveInterval minutes; save_interval 5 gives 6000 ticks. saveInterval is read from
		// the config once, when this class loads, and the period is fixed here at scheduling time.
		r.runTaskTimerAsynchronously(MainClass.plugin, 2 * 60, saveInterval * 20 * 60);
	}

	public static void saveAllPlayerData(boolean fast) { // This method saves all player data from current session.
		// This is the slow method, saving one playerData at a time.
		for (String uuid : MainClass.players) {
			// Entries of four characters or fewer are skipped.
			if (uuid != null && uuid.length() > 4) {
				savePlayerData(uuid, fast);
			}
		}
	}

	public static void loadAllPlayerData() {
		// This method will force load all currently in-server players even while
		// reloading in the middle of action.
		for (Player online : Bukkit.getOnlinePlayers()) { // Looping through all the players currently online.
			MainClass.players.add(online.getUniqueId().toString()); // Adding the data on the loaded players.
		}
		for (String uuid : MainClass.players) {
			if (uuid != null && uuid.length() > 4) {
				loadPlayerData(uuid); // Loading "all" supposed data for the loaded players online.
			}
		}
	}

	public static void scanAllFilesForDataOnceAWhile() { // This method will scan for new data every 5 minutes.
		BukkitRunnable r = new BukkitRunnable() { // Async method.

			@Override
			public void run() {

				String dataPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "playerData"; // Location of data.
				File dataFolder = new File(dataPath);
				List<String> tempList = new ArrayList<String>();
				if (dataFolder.isDirectory()) {
					String[] files = dataFolder.list(); // Listing all the files for our datafolder of jukebox.
					for (String file : files) {
						if (file == null || file.length() <= 0) { // If the file is unreadable.
							continue;
						}
						String filePath = dataFolder.getAbsolutePath() + File.separator + file; // file = UUID
						File playerFile = new File(filePath);
						if (playerFile.exists()) { // Just in case..
							try {
								FileReader reader = new FileReader(playerFile);
								BufferedReader buffer = new BufferedReader(reader);
								StringBuilder build = new StringBuilder();
								do {
									String line = buffer.readLine();
									build.append(line);
								} while (buffer.readLine() != null);
								buffer.close();
								// Work with player UUID data.
								String playerData = build.toString().replace("|jukebox", "|" + file).replace("jukebox", "|" + file); // Replacing the jukebox keyword with the player uuid.
								String[] dataRows = playerData.split("\\|" + file); // Here I ask for another split because there might be several dataRows inside of one file or row.
								for (String dataRow : dataRows) { // Splitting DataRows for each player.
									if (dataRow != null && dataRow.length() > 4) {
										tempList.add("|" + file + dataRow);
									}
								}
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					// copyOfTemp is replaced by a new list on each scan, so the previous list
					// object is never changed in place. Each entry is "|" + file name + row, the
					// file name being the player's uuid.
					MainClass.copyOfTemp = tempList; // Fill the list of every stored row once a while with the actual new data sources.
					// This method will automatically check every 5 minute for data on any jukebox.
					// This might be a bit heavy for newer servers but worth to
					// implement.

				} else { // We weren't allowed to scan files..

					return;
				}
			}
		};
		// The first scan comes after 200 ticks (10 s), then every 6000 ticks (5 min).
		r.runTaskTimerAsynchronously(MainClass.plugin, 10 * 20, 5 * 60 * 20);
	}

}
