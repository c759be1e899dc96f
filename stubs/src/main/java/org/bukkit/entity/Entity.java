// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {

	Location getLocation();

	UUID getUniqueId();

	void remove();
}
