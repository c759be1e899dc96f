// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

	Material getType();

	void setType(Material type);

	int getX();

	int getY();

	int getZ();

	World getWorld();

	Location getLocation();

	BlockState getState();

	boolean isBlockPowered();
}
