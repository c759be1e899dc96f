// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.permissions;

public class Permission {

	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	/** The name, for the stand-in server's list of permissions. */
	@Override
	public String toString() {
		return name;
	}
}
