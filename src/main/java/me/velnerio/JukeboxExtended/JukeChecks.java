/*
 * Drives jukebox playlists and redstone starts from two repeating scheduler tasks. The playlist
 * task reads pipe-separated strings from MainClass.playLists. When a jukebox's disc has played
 * longer than its fixed length in milliseconds, it picks the next data number from the stored
 * list, plays it, and writes the string back with the shortened list and a new start time. It then
 * prunes MainClass.dataRows records whose block is no longer a jukebox. The redstone task parses
 * MainClass.copyOfTemp off the main thread and hands each matching block to a main-thread task one
 * tick later, which may start a disc. Both tasks read MainClass.plugin, so it must be set before
 * they start.
 */
package me.velnerio.JukeboxExtended;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

public class JukeChecks {

	public MainClass plugin;
	public JukeChecks(MainClass plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Schedules the playlist task on the main thread, first after 60 ticks and then every 20. The
	 * world list is taken once here, so a world loaded later is never matched below.
	 */
	public static void lookForPlayingJukeboxes(){
		final List<World> worlds = Bukkit.getWorlds();
		
		BukkitRunnable r = new BukkitRunnable(){
			public void run(){
				Calendar cal = Calendar.getInstance();
				Date currentTime = cal.getTime();
				Date storedTime = null;
				String nextDisc = null;
				
				// Each entry looks like "|world|x,y,z|startMillis|repeat|shuffle|[3:5:7]", so
				// index 0 is the empty piece before the leading pipe. The entry at index a is
				// replaced in place when a disc changes.
				List<String> playLists = MainClass.playLists;
				// One list is reused across all entries; it is cleared before it is rebuilt
				// further down.
				List<String> newList = new ArrayList<String>();
				for (int a = 0; a < playLists.size(); a++){
					String playList = playLists.get(a);
					
					if (playList != null && playList.length() > 0){

					String[] values = playList.split("\\|");

					String world = values[1];
					String coord = values[2];
					String repeat = values[4];
					String shuffle = values[5];
					String discs = values[6];

					// The start is epoch milliseconds written by an earlier pass, so it compares
					// directly with currentTime.
					long start = Long.valueOf(values[3]);
					cal.setTimeInMillis(start);
					storedTime = cal.getTime();
					World bukkitWorld = null;
					for (World oneWorld : worlds){
						if (oneWorld != null && oneWorld.getName().equals(world))
							bukkitWorld = oneWorld;
					}
					
					// A playlist whose world is not loaded is passed over until the world is back.
					if (bukkitWorld == null)
						continue;
					
					int x, y, z;
					// Coordinates are "x,y,z" integers; a malformed entry throws here, which ends
					// the current pass before the pruning step runs.
					x = Integer.parseInt(coord.split(",")[0]);
					y = Integer.parseInt(coord.split(",")[1]);
					z = Integer.parseInt(coord.split(",")[2]);
					Location location = new Location(bukkitWorld, x, y, z);
					Block block = bukkitWorld.getBlockAt(location);
					
					if (block.getType().equals(Material.JUKEBOX)){
						Jukebox juke = (Jukebox)block.getState();
						String current = juke.getPlaying().name();
						
						if (juke.isPlaying()){
							// Unknown names give a length of 0, so such a disc counts as finished
							// on the next check.
							long discDuration = getDiscDuration(current);
							
							// Elapsed milliseconds since the stored start; for example, a RECORD_3
							// started 350000 ms ago exceeds its 346000 and triggers the change.
							long difference = currentTime.getTime() - storedTime.getTime();
							
							// Stripping the brackets turns "[3:5:7]" into ["3","5","7"]; an
							// emptied list "[]" becomes [""], whose lookup gives null, and that
							// null is how the end of the list is noticed.
							discs = discs.replace("[", "").replace("]", "");
							String discList[] = discs.split(":");
							
							if (difference > discDuration){
								int dataNr = getDataNumberForDisc(current);

								// The finished disc's data number, 0 if its name is unknown, is
								// recorded against this block before the next disc is chosen.
								JukeData.addOrUpdateReverseList(String.valueOf(dataNr), block);
								
								// A pick sets its slot to null so it is left out when the list is
								// rebuilt; with shuffle off the first entry is always taken.
								if (shuffle.equals("1")){
									if (discList.length == 1){
										nextDisc = getDiscFromDataNumber(discList[0]);
										discList[0] = null;
									}else{
										Random rand = new Random();
										int random = rand.nextInt(discList.length);
										nextDisc = getDiscFromDataNumber(discList[random]);
										discList[random] = null;
									}
								}else{
									nextDisc = getDiscFromDataNumber(discList[0]);
									discList[0] = null;
								}
								
								if (nextDisc == null){
									// With repeat off the jukebox is emptied, then dropped items
									// of the finished disc's type within 3 blocks are removed,
									// which takes away the disc that eject drops.
									if (!repeat.equals("1")){
										Location loc = block.getLocation();
										juke.eject();
										juke.setPlaying(Material.AIR);
										juke.update(true);				
																				
										for(Entity drop : loc.getWorld().getEntities())
											if(drop instanceof Item){
												Item item = (Item)drop;							
												if( item.getLocation().distance(loc) < 3 && item.getItemStack().getType().name().equals(current)){
													item.remove();
												}
											}								
									}else{
										
										// With repeat on, JukeHandle rebuilds the list and its
										// toString form "[1, 2]" is reshaped to "1:2" so the same
										// pick can run again; if that still gives null, the
										// jukebox is left as it is.
										newList = JukeHandle.refillThePlayList(block);
										discs = newList.toString().replace("[", "").replace("]", "").replace(", ", ":");
										discList = discs.split(":");
										
										if (shuffle.equals("1")){
											if (discList.length == 1){
												nextDisc = getDiscFromDataNumber(discList[0]);
												discList[0] = null;
											}else{
												Random rand = new Random();
												int random = rand.nextInt(discList.length);
												nextDisc = getDiscFromDataNumber(discList[random]);
												discList[random] = null;
											}
										}else{
											nextDisc = getDiscFromDataNumber(discList[0]);
											discList[0] = null;
										}
										if (nextDisc != null){
										juke.setPlaying(Material.valueOf(nextDisc));
										juke.update();	
										}
										
									}
								}else{
									juke.setPlaying(Material.valueOf(nextDisc));
									juke.update();	
								}
								
								newList.clear();
								// Only unpicked entries survive; for example, taking "3" from
								// ["3","5","7"] leaves [5, 7], written as "[5:7]" in the bracketed
								// form read above.
								for (int b = 0; b < discList.length; b++){
									if (discList[b] != null){
										newList.add(discList[b]);
									}
								}
								
								String listString = newList.toString().replace(", ", ":");
								// The current time becomes the new start, so the next disc's
								// length is measured from this pass.
								String newPlayList = "|"+world+"|"+coord+"|"+currentTime.getTime()+"|"+repeat+"|"+shuffle+"|"+listString;
								
								MainClass.playLists.set(a, newPlayList);
								
								
							}
							
							// Runs on every pass while the jukebox plays, not only on a change,
							// and difference still holds the time measured from the old start.
							JukeHandle.prepareUpdateJukeBoxScreen(block, difference, discList);
							
							// The config is read on each pass, so a change to show_effect applies
							// without a restart.
							boolean showEffect = MainClass.plugin.getConfig().getBoolean("show_effect");
							if (showEffect)
								JukeLights.showEffectsAbove(block);
							
						}
					}
				}
				}//end for
				unloadDataIfNotJuke();
			}
			// A data row may hold several records joined together, each beginning with "|" plus
			// the id found at JukeData.PID; splitting on that marker and adding it back yields one
			// record at a time.
			private void unloadDataIfNotJuke() {
				if (MainClass.dataRows.isEmpty()) return;
				for (int a = 0; a < MainClass.dataRows.size(); a++) {
					String dataRow = MainClass.dataRows.get(a);
					if (dataRow != null && !dataRow.equals("null") && dataRow.split("\\|").length>4) {
						String uuid = dataRow.split("\\|")[JukeData.PID];

						String[] dataRows = dataRow.split("\\|"+uuid);
						StringBuilder build = new StringBuilder();
						
						for (int b = 0; b < dataRows.length; b++) {
							if (dataRows[b] != null && dataRows[b].length() > 0) {
								String oneRow = "|" + uuid + dataRows[b];
								
								String dataWorld = oneRow.split("\\|")[JukeData.WORLD];
								String dataCoord = oneRow.split("\\|")[JukeData.COORD];
								int x = Integer.parseInt(dataCoord.split(",")[0]);
								int y = Integer.parseInt(dataCoord.split(",")[1]);
								int z = Integer.parseInt(dataCoord.split(",")[2]);
								World world = Bukkit.getWorld(dataWorld);
								Location location = new Location(world, x, y, z);
								// A record in a world that is not loaded is kept as it is.
								if (world == null || world.getBlockAt(location).getType().equals(Material.JUKEBOX)) {
									build.append(oneRow);
								}
							}
						}
						// A row is replaced only when more than 8 characters survive, so a row
						// whose records all fail the check stays unchanged.
						if (build.toString().length()>8)
							MainClass.dataRows.set(a, build.toString());
						
					}
				}
				
			}
			// Maps a disc material name to its data number 1 to 12, and any other name to 0.
			private int getDataNumberForDisc(String name) {
				int data = 0;
				switch (name){
				case "GOLD_RECORD": data = 1; break;
				case "GREEN_RECORD": data = 2; break;
				case "RECORD_3": data = 3; break;
				case "RECORD_4": data = 4; break;
				case "RECORD_5": data = 5; break;
				case "RECORD_6": data = 6; break;
				case "RECORD_7": data = 7; break;
				case "RECORD_8": data = 8; break;
				case "RECORD_9": data = 9; break;
				case "RECORD_10": data = 10; break;
				case "RECORD_11": data = 11; break;
				case "RECORD_12": data = 12; break;
				}
				return data;
			}
			// Play lengths in milliseconds for each disc; any other name gives 0.
			private long getDiscDuration(String currentPlaying) {
				long duration = 0;
				switch (currentPlaying){
				case "GOLD_RECORD": duration = 179000; break;
				case "GREEN_RECORD": duration = 186000; break;
				case "RECORD_3": duration = 346000; break;
				case "RECORD_4": duration = 186000; break;
				case "RECORD_5": duration = 175000; break;
				case "RECORD_6": duration = 198000; break;
				case "RECORD_7": duration = 97000; break;
				case "RECORD_8": duration = 151000; break;
				case "RECORD_9": duration = 189000; break;
				case "RECORD_10": duration = 252000; break;
				case "RECORD_11": duration = 72000; break;
				case "RECORD_12": duration = 239000; break;
				}
				return duration;
			}
			// Reverses getDataNumberForDisc for "1" to "12"; any other text gives null, which
			// callers read as "no next disc".
			private String getDiscFromDataNumber(String string){
				String name = null;
				switch (string){
				case "1": name = "GOLD_RECORD"; break;
				case "2": name = "GREEN_RECORD"; break;
				case "3": name = "RECORD_3"; break;
				case "4": name = "RECORD_4"; break;
				case "5": name = "RECORD_5"; break;
				case "6": name = "RECORD_6"; break;
				case "7": name = "RECORD_7"; break;
				case "8": name = "RECORD_8"; break;
				case "9": name = "RECORD_9"; break;
				case "10": name = "RECORD_10"; break;
				case "11": name = "RECORD_11"; break;
				case "12": name = "RECORD_12"; break;
				}
				return name;
			}
		};
		r.runTaskTimer(MainClass.plugin, 60, 20);
		
	}
	
	/**
	 * This is read once when the class initialises, so MainClass.plugin must already be set. The
	 * redstone check below reads the config each time, so that a changed setting counts at once.
	 */
	static boolean activate_redstone = MainClass.plugin.getConfig().getBoolean("activate_redstone");
	
	/**
	 * Schedules the redstone task off the main thread, first after 70 ticks and then every 20,
	 * with the world list taken once at this call.
	 */
	public static void lookForPoweredJukeboxes(){		
		final List<World> worlds = Bukkit.getWorlds();
		
		BukkitRunnable r = new BukkitRunnable(){

			
			public void run(){
				// Each entry holds one or more records, each beginning with "|" plus the id at
				// JukeData.PID, split the same way as the data rows above.
				List<String> copyOfTemp = MainClass.copyOfTemp;				
				for (int a = 0; a < copyOfTemp.size(); a++){
					String temp = copyOfTemp.get(a);
					String uuid = temp.split("\\|")[JukeData.PID];
										
					String[] rows = temp.split("\\|"+uuid);
					
					for (String row : rows){
						// This skips the empty piece in front of the first "|"+uuid marker.
						if (row != null && row.length()>4){
							String oneTemp = "|"+uuid+row;
							String dataCoord = oneTemp.split("\\|")[JukeData.COORD];
							String dataWorld = oneTemp.split("\\|")[JukeData.WORLD];
							int x = Integer.parseInt(dataCoord.split(",")[0]);
							int y = Integer.parseInt(dataCoord.split(",")[1]);
							int z = Integer.parseInt(dataCoord.split(",")[2]);
							
							// Each matching record queues its own task one tick later, so a row
							// with several records in a loaded world schedules several tasks on
							// each pass.
							for (World oneWorld : worlds){
								if (oneWorld != null && oneWorld.getName().equals(dataWorld)){
									// block access has to happen on the main thread
									Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.plugin, new Runnable(){
										public void run(){
									        Location loc = new Location(oneWorld, x, y, z);
									        
									        Block block = oneWorld.getBlockAt(loc);

									        if (block != null && block.getType().equals(Material.JUKEBOX)){
									        Jukebox juke = (Jukebox) block.getState();
						
									        // A playing jukebox is left alone, so power only
									        // starts a disc in an idle one.
									        if (block.isBlockPowered() && !juke.isPlaying() && MainClass.plugin.getConfig().getBoolean("activate_redstone")){
									        	// A null name means no disc is available and nothing
									        	// changes.
									        	String name = JukeHandle.getFirstAvailableDisc(oneTemp);
									        	if (name != null){
										    		Material record = Material.valueOf(name);
										    			    		
										    		juke.setPlaying(record);
										    		juke.update();
									        	}
										    	
									        }	
									        }
								            									
											}
									}, 1);
									
								}
							}
						}
					}
				}
			}
			
		};
		r.runTaskTimerAsynchronously(MainClass.plugin, 70, 20);
	}

}
