/*
 * Bukkit plugin entry point that registers the listeners, the juke command and four permissions.
 * On enable it also starts the jukebox scans and the periodic player data saving, and on disable
 * it saves all player data. Its public static lists are state shared across the plugin, such as
 * the loaded player UUIDs and the per-player data rows that the quit handler prunes. The static
 * plugin field gives other classes the running instance.
 */
package me.velnerio.JukeboxExtended;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MainClass extends JavaPlugin implements Listener {
    
	/**
	 * Set first in onEnable; code that reads MainClass.plugin before then sees null.
	 */
	public static MainClass plugin;
	/**
	 * Built during construction, before onEnable, and registered as a listener there.
	 */
	public JukeEvents jukeEvent = new JukeEvents(this);
	public static List<String> dataRows = new ArrayList<>();
	public static List<String> playLists = new ArrayList<>();
	public static List<String> reversePlay = new ArrayList<>();
	public static List<String> players = new ArrayList<>();
	public static List<String> lightStages = new ArrayList<>();
	public static List<String> copyOfTemp = new ArrayList<>();
	public static List<String> remoteList = new ArrayList<>();
	
	public void onEnable() {
		plugin = this;
		
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(jukeEvent, this);	
		getCommand("juke").setExecutor(new Commands(this));
		plugin.getServer().getPluginManager().addPermission(new Permission("jukebox_command_reload"));
		plugin.getServer().getPluginManager().addPermission(new Permission("jukebox_command_remote"));
		plugin.getServer().getPluginManager().addPermission(new Permission("jukebox_command_remote_add"));
		plugin.getServer().getPluginManager().addPermission(new Permission("jukebox_command_edit_config"));
		// saveDefaultConfig writes the bundled config.yml only when none exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		JukeChecks.lookForPlayingJukeboxes();
		JukeChecks.lookForPoweredJukeboxes();
		JukeData.loadAllPlayerData();
		JukeData.scanAllFilesForDataOnceAWhile();
		JukeData.saveIntervalOnlinePlayers();
		checkConfigFile("#Can more discs of the same type be added?");
	}
	
	// Replaces an outdated config.yml (missing the marker line) with a fresh default copy
	private void checkConfigFile(String checkValue) {
		String configPath = getDataFolder().getAbsolutePath() + File.separator + "config.yml";
		File configFile = new File(configPath);
		// A missing file is left alone.
		if(configFile.exists()) {
			boolean upToDate = false;
			try {					
				FileReader reader = new FileReader(configFile);
				BufferedReader buffer = new BufferedReader(reader);
				String line = buffer.readLine();
				while(line != null) {
					// Any line starting with the marker makes the file current. On a read error
					// the flag stays false, so the file gets replaced.
					if(line.startsWith(checkValue)) {								
						upToDate = true;
					}
					line = buffer.readLine();
				}
				buffer.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(!upToDate) {
				// The old file is kept as config_old.yml, and delete removes config.yml only if
				// the rename left it in place.
				configFile.renameTo(new File(getDataFolder().getAbsolutePath() + File.separator + "config_old.yml"));
				configFile.delete();
				System.out.println("[JukeboxExtended] Regenerated config file with newer version!");
				// Defaults are written again and the config reloaded 10 ticks later, not at once.
				BukkitRunnable r = new BukkitRunnable() {
					@Override
					public void run() {
						getConfig().options().copyDefaults(true);
						saveDefaultConfig();
						plugin.reloadConfig();
					}
				};
				r.runTaskLater(this, 10);
			}
			
		}
	}
	
	public void onDisable() {
		saveDefaultConfig();
		JukeData.saveAllPlayerData(true);
	}
}
