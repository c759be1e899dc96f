/*
 * Bukkit listener for jukebox use. A left click on a jukebox opens the JukeBox screen two ticks
 * later and the click is cancelled; the jukebox can be clicked directly or aimed at from afar
 * while holding a player's registered remote item. Clicks in that screen go to JukeHandle as
 * button presses or disc moves. Login and quit keep the shared MainClass.players and
 * MainClass.dataRows lists in step with each player's saved data. When activate_redstone is on, a
 * redstone change next to a playing jukebox stops it and deletes the ejected disc.
 */
package me.velnerio.JukeboxExtended;

import java.util.ArrayList;
import java.util.List;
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class JukeEvents implements Listener {
	
	public MainClass plugin;
	
	public JukeEvents(MainClass plugin) {
		this.plugin = plugin;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent e) {
		// Off-hand events return here, so only main-hand events and events with a null hand go on.
		EquipmentSlot hand = e.getHand();
		Block block = e.getClickedBlock();
		final Player player = e.getPlayer();
		String uuid = player.getUniqueId().toString();
		if(hand!=null) {
			if(!hand.equals(EquipmentSlot.HAND)) return;
		}
		ItemStack itemInHand = player.getInventory().getItemInMainHand();
		// A remoteList row starting with this player's UUID names a material in its second
		// '|'-separated field. Holding that material swaps the clicked block for the block the
		// player looks at within remote_distance, so a jukebox can be reached even on a click at
		// air.
		for(String remote:MainClass.remoteList) {
			if(remote.startsWith(uuid)) {
				String item = remote.split("\\|")[1];
				if(itemInHand.getType().name().equals(item)) {
					int remote_distance = MainClass.plugin.getConfig().getInt("remote_distance");
					block = player.getTargetBlock((Set<Material>)null, remote_distance);
				}
			}
		}
		// With no remote match, a click at air leaves block null and ends here.
		if(block == null) return;
		if(!block.getType().equals(Material.JUKEBOX)) return;
		
    	if (e.getAction().equals(Action.LEFT_CLICK_BLOCK) || e.getAction().equals(Action.LEFT_CLICK_AIR)) {
			e.setCancelled(true);
			JukeData.checkJukeDataExistence(e);
			// The screen is opened 2 ticks after this event is handled.
			BukkitRunnable r = new BukkitRunnable() {
				@Override
				public void run() {
					JukeHandle.showJukeBoxScreen(player, e.getClickedBlock());
				}
			};
			r.runTaskLater(MainClass.plugin, 2);
    	}
    	// With disable_normal set, every interaction that reaches a jukebox here, right clicks
    	// included, is cancelled.
    	if(plugin.getConfig().getBoolean("disable_normal")) e.setCancelled(true);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent e) {
		Player player = (Player)e.getWhoClicked();
		InventoryView view = player.getOpenInventory();
		Inventory top = view.getTopInventory();
		// While the JukeBox screen (colours stripped, fifteen leading spaces) is the top
		// inventory, every click is cancelled, bottom inventory included, so the default click
		// handling moves no items.
		if(ChatColor.stripColor(top.getTitle()).equals("               JukeBox"))
		e.setCancelled(true);
		
		Inventory inventory = e.getClickedInventory();
		// A click outside any inventory gives a null clicked inventory.
		if(inventory == null) return;
		
		String title = ChatColor.stripColor(inventory.getTitle());
		ItemStack item = e.getCurrentItem();
		ItemMeta meta = null;
		String itemName = null;
		boolean removeDisc = false;
		boolean discClick = false;
		if (item == null) return;
		if (item.getType().equals(Material.AIR)) return;
		meta = item.getItemMeta();
		if (meta == null)return;
		
		// Only these legacy disc material names count as discs; any other item stays a possible
		// button.
		switch (item.getType().name()) {
			case "GOLD_RECORD": 
			case "GREEN_RECORD":
			case "RECORD_3":
			case "RECORD_4":
			case "RECORD_5":
			case "RECORD_6":
			case "RECORD_7":
			case "RECORD_8":
			case "RECORD_9":
			case "RECORD_10":
			case "RECORD_11":
			case "RECORD_12":
				discClick = true;
				break;
		}
		// In the JukeBox screen itself, a disc is marked for removal, and any other item goes to
		// prepareButtonClick by its colour-stripped display name.
		if(title.equals("               JukeBox")) {
			removeDisc = true;
			if(!discClick) {
				itemName = ChatColor.stripColor(meta.getDisplayName());
				JukeHandle.prepareButtonClick(e, itemName);
			}
		}
		// While the jukebox the player looks at within remote_distance is playing, no disc is
		// added or removed; buttons were already handled above.
		int remote_distance = MainClass.plugin.getConfig().getInt("remote_distance");
		Block block = player.getTargetBlock((Set<Material>)null, remote_distance);
		if(block.getType().equals(Material.JUKEBOX)) {
			Jukebox juke = (Jukebox)block.getState();
			if(juke.isPlaying())return;
		}
		// A disc clicked in the JukeBox screen is removed, and a disc clicked in any other
		// inventory goes to addClickedDisc.
		if(discClick && removeDisc) {
			JukeHandle.removeClickedDisc(e);
			return;
		}else if(discClick && !removeDisc){
			JukeHandle.addClickedDisc(e);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerLogin(PlayerLoginEvent e) {
		Player player = e.getPlayer();
		String uuid = player.getUniqueId().toString();
		// The player's file is made to exist before anything is loaded from it.
		JukeData.checkPlayerFileExistence(uuid);
		// A player back within 40 ticks of quitting still has its rows in memory.
		if(MainClass.players.contains(uuid)) return;
		JukeData.loadPlayerData(uuid);
		MainClass.players.add(uuid);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent e) {
		final String uuid = e.getPlayer().getUniqueId().toString();
		// Data is saved at once, and the in-memory rows are dropped 40 ticks (2 seconds) later,
		// matched by UUID with or without a leading "|", unless the player is back by then.
		JukeData.savePlayerData(uuid, false);
		BukkitRunnable r = new BukkitRunnable() {
			@Override
			public void run() {
				if(Bukkit.getPlayer(UUID.fromString(uuid)) != null) return;
				// Removing at i shifts the next element into i, so stepping i back in both loops
				// keeps that element from being skipped.
				for(int i = 0;i<MainClass.dataRows.size();i++) {
					String dataRow = MainClass.dataRows.get(i);
					if(dataRow.startsWith("|"+uuid) || dataRow.startsWith(uuid)) {
						MainClass.dataRows.remove(i);
						i--;
					}
				}
				for(int i = 0;i<MainClass.players.size();i++) {
					String player = MainClass.players.get(i);
					if(player.equals(uuid)) {
						MainClass.players.remove(i);
						i--;
					}
				}
			}
		};
		r.runTaskLater(MainClass.plugin, 40);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRedstonePoweredBlock(BlockRedstoneEvent e) {
		boolean activate_redstone = MainClass.plugin.getConfig().getBoolean("activate_redstone");
		
		Block block = e.getBlock();
		World world = block.getWorld();
		// Each of the 27 points of the 3x3x3 cube around the powered block, the block itself
		// included, is checked for a jukebox.
		List<Location> locations = getSurrounding(block);
		for(Location loc:locations) {
			if(loc != null && loc.toString().length()>4) {
				Block possibleJuke = world.getBlockAt(loc);
				if(possibleJuke != null) {
					if(possibleJuke.getType().equals(Material.JUKEBOX)) {
						Jukebox juke = (Jukebox)possibleJuke.getState();
						// The disc's material name is read before eject and setPlaying(AIR) clear
						// it, so the dropped copy can still be matched.
						String current = juke.getPlaying().name();
						// This branch and the next do the same thing, for an old current of
						// exactly 1 or 15. update(true) forces the emptied state onto the block.
						if(e.getOldCurrent() == 1 && juke.isPlaying() && activate_redstone) {
							juke.eject();
							juke.setPlaying(Material.AIR);
							juke.update(true);
							// The ejected disc lands as an Item entity, and any item of that
							// material within 3 blocks of the jukebox is removed.
							for(Entity drop:loc.getWorld().getEntities()) {
								if(drop instanceof Item) {
									Item item = (Item)drop;
									if(item.getLocation().distance(loc) < 3) {
										if(item.getItemStack().getType().name().equals(current))item.remove();
									}
								}
							}
						}
						if(e.getOldCurrent() == 15 && juke.isPlaying() && activate_redstone) {
							juke.eject();
							juke.setPlaying(Material.AIR);
							juke.update(true);
							for(Entity drop:loc.getWorld().getEntities()) {
								if(drop instanceof Item) {
									Item item = (Item)drop;
									if(item.getLocation().distance(loc) < 3) {
										if(item.getItemStack().getType().name().equals(current))item.remove();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Collects points on three layers: the block's y, then y-1, then y+1 (y-1+2). Each layer
	 * restarts from the block's x and z and takes its nine points, the x+1, z-1 corner first.
	 */
	private List<Location> getSurrounding(Block block) {
		List<Location> locations = new ArrayList<>();
		World w = block.getWorld();
		int x = block.getX(); int y = block.getY(); int z = block.getZ();
		int bx = x; int bz = z;
		
		locations.add(new Location(w, x + 1, y, z - 1));
		// Post-increment and post-decrement use the old value and then step. From x=10, z=20 a
		// layer gives (11,19), (10,20), (11,20), (11,21), (10,21), (9,21), (9,20), (9,19),
		// (10,19), which covers the whole 3x3 square.
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x, y, z++));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x++, y, z));
		x = bx; z = bz;
		y = y- 1;
		locations.add(new Location(w, x + 1, y, z - 1));
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x, y, z++));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x++, y, z));
		x = bx; z = bz;
		y = y+2;
		locations.add(new Location(w, x + 1, y, z - 1));
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x, y, z++));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x--, y, z));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x, y, z--));
		locations.add(new Location(w, x++, y, z));
		locations.add(new Location(w, x++, y, z));
		
		return locations;
	}
}
