// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/** The stand-in runs every task on its main thread, asynchronous ones too, at their tick. */
public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return StandInServer.current().schedule(this, delay, 0);
	}

	/** As on a server, a period of 0 repeats every tick. */
	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return StandInServer.current().schedule(this, delay, period == 0 ? 1 : period);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin) {
		return runTaskLater(plugin, 0);
	}

	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
		return runTaskLater(plugin, delay);
	}

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		return runTaskTimer(plugin, delay, period);
	}
}
