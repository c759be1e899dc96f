// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.configuration.file;

import java.util.List;

public abstract class FileConfiguration {

	public abstract boolean getBoolean(String path);

	public abstract int getInt(String path);

	public abstract List<?> getList(String path);

	public FileConfigurationOptions options() {
		return new FileConfigurationOptions();
	}
}
