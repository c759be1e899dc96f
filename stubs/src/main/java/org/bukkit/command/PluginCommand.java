// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.command;

import java.util.function.Consumer;

public final class PluginCommand extends Command {

	private final Consumer<CommandExecutor> server;

	/** server takes the executor that the plugin sets, to hand it the typed commands. */
	public PluginCommand(String name, Consumer<CommandExecutor> server) {
		super(name);
		this.server = server;
	}

	public void setExecutor(CommandExecutor executor) {
		server.accept(executor);
	}
}
