// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	protected FileConfigurationOptions() {
	}

	/**
	 * Bukkit copies the defaults into the file when it saves the config; the stand-in never saves
	 * one and answers a default for every missing key, so there is nothing to keep.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
