// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInInventory;
import standin.StandInServer;

/** Answers from the stand-in server that is running. */
public final class Bukkit {

	private Bukkit() {
	}

	public static List<World> getWorlds() {
		return StandInServer.current().getWorlds();
	}

	public static BukkitScheduler getScheduler() {
		return StandInServer.current();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return StandInServer.current().getOnlinePlayers();
	}

	public static Player getPlayer(UUID id) {
		return StandInServer.current().getPlayer(id);
	}

	public static World getWorld(String name) {
		for (World world : getWorlds()) {
			if (world.getName().equals(name)) return world;
		}
		return null;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInInventory(size, title);
	}
}
