// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit;

public enum Material {
	AIR, STONE, COBBLESTONE, JUKEBOX, STAINED_GLASS_PANE, SLIME_BALL, SNOW_BALL, ENDER_PEARL, EYE_OF_ENDER, STICK,
	GOLD_RECORD, GREEN_RECORD, RECORD_3, RECORD_4, RECORD_5, RECORD_6, RECORD_7, RECORD_8, RECORD_9,
	RECORD_10, RECORD_11, RECORD_12
}
