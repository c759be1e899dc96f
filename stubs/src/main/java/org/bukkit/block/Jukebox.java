// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.block;

import org.bukkit.Material;

public interface Jukebox extends BlockState {

	Material getPlaying();

	void setPlaying(Material record);

	boolean isPlaying();

	boolean eject();
}
