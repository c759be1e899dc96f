// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {

	String getName();

	Block getBlockAt(Location location);

	List<Entity> getEntities();

	void playEffect(Location location, Effect effect, int data);
}
