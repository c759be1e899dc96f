/*
 * Handles the /juke command for players by choosing a branch from the argument count, then
 * matching the words and permissions inside it. The remote subcommands keep entries in the shared
 * MainClass.remoteList as strings of the form "uuid|ITEMNAME" and find a player's entry by UUID
 * prefix. The config subcommands and the remote add/remove subcommands rename config.yml to
 * config_edit, read it line by line, write it back with one setting line or list entry changed,
 * rename it to config.yml and call reloadConfig so that getConfig returns the new values. Senders
 * that are not players, and commands with other names, get no reply.
 */
package me.velnerio.JukeboxExtended;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Commands implements Listener, CommandExecutor {

	/**
	 * Used only by the reload branch; the helper methods reach the plugin through the static
	 * MainClass.plugin instead.
	 */
	public MainClass plugin;

	public Commands(MainClass plugin){

		this.plugin = plugin;

	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {

		if(sender instanceof Player){

			if(cmd.getName().equals("juke")){

				Player p = (Player) sender;

				String uuid = p.getUniqueId().toString();

				// Each case holds independent ifs, so a word or permission that matches none of
				// them sends no reply.
				switch(args.length){

				case 0:

					p.sendMessage("Try /juke remote");

					break;			

				case 1: 

					if(args[0].equals("reload") && p.hasPermission("jukebox_command_reload")){

						p.sendMessage("Config reloaded.");

						plugin.reloadConfig();	


					}

					if(args[0].equals("remote")&& p.hasPermission("jukebox_command_remote")){

						p.sendMessage("Hold any item in your hand and type: /juke remote set");

					}

					break;

				case 2:

					if(args[0].equals("remote") && args[1].equals("set") && p.hasPermission("jukebox_command_remote")){

						ItemStack item = p.getInventory().getItemInMainHand();	

						String name = item.getType().name();

						// An empty hand reports the type name AIR, which is refused before the
						// allow check.
						if(! name.equals("AIR") && allowedRemoteItems(name)){

							addRemoteItemToList(name, uuid);

							p.sendMessage("Remote set for item: " + name + "."
									+ "  Clear with: /juke remote clear");

						} else p.sendMessage("Item "+ name + " can not be used.");

					}	
					
					// Clearing checks no permission, and it only touches the sender's own entry.
					if(args[0].equals("remote") && args[1].equals("clear")){
						
						removeRemoteItemFromList(uuid);
						p.sendMessage("Remote cleared");						
					
					}
					
					if(args[0].equals("remote") && args[1].equals("add") && p.hasPermission("jukebox_command_remote_add")){						

						ItemStack item = p.getInventory().getItemInMainHand();

						String name = item.getType().name();

						// Add and remove both use the jukebox_command_remote_add permission, and
						// the held item's type name is written as it is, with no AIR or allow
						// check.
						if(addOrRemoveRemoteItemToConfig(name, true)){
							
							p.sendMessage("Added " + name + " in the config file.");
							
						} else p.sendMessage("Item "+ name + " already found in config.");

					}
					
					if(args[0].equals("remote") && args[1].equals("remove") && p.hasPermission("jukebox_command_remote_add")){						

						ItemStack item = p.getInventory().getItemInMainHand();

						String name = item.getType().name();

						if(addOrRemoveRemoteItemToConfig(name, false)){
							
							p.sendMessage("Removed " + name + " from the config file.");
							
						} else p.sendMessage("Item "+ name + " not found in config.");

					}

					break;

				case 3:

					// Three arguments only print the setting names; args[2] itself is never
					// compared with them.
					if(args[0].equals("config") && args[1].equals("set") && args[2] != null){

						p.sendMessage("Found nothing. Available:"+ChatColor.YELLOW+""
								+ " disable_normal, share_access, same_disc, activate_redstone, show_effect,"
								+ " save_interval, remote_distance and reverse_setting");

					}

					break;

				case 4:

					if(args[0].equals("config") && args[1].equals("set") && args[2] != null && args[3] != null
							&& p.hasPermission("jukebox_command_edit_config")){

						// The success message is sent only on a true result, because the helper
						// sends its own error messages.
						if(changeConfigSettingByCommand(args[2], args[3], p))
							p.sendMessage("Setting "+ args[2]+ " saved to "+ args[3]+"!");

					}

					break;


				}

			}

		}

		// The answers are sent above, so the server adds no usage line.
		return true;

	}


	private boolean changeConfigSettingByCommand(String setting_name, String new_setting, Player p) {

		List<String> config_names = new ArrayList<String>();

		config_names.add("disable_normal");
		config_names.add("share_access");
		config_names.add("same_disc");
		config_names.add("activate_redstone");
		config_names.add("show_effect");
		config_names.add("save_interval");
		config_names.add("remote_distance");
		config_names.add("reverse_setting");

		// A name outside this list is rejected before its value is looked at; for example "/juke
		// config set volume true" stops here.
		if(!config_names.contains(setting_name)){

			p.sendMessage("Found nothing. Available:"+ChatColor.YELLOW+""
					+ " disable_normal, share_access, same_disc, activate_redstone, show_effect,"
					+ " save_interval, remote_distance and reverse_setting");

			return false;

		}

		// abort stays true unless the value fits the setting's type, and boolean settings accept
		// only the exact lowercase "true" or "false".
		boolean abort = true;
		switch(setting_name){

		case "disable_normal":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;

		case "share_access":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;

		case "same_disc":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;

		case "activate_redstone":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;

		case "show_effect":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;

		case "save_interval":

			// "10" passes, while "ten" or "10.5" throw and return early with their own message, so
			// the later abort message is not sent.
			try{
				Integer.parseInt(new_setting);
				abort = false;


			} catch(NumberFormatException e){

				p.sendMessage("Use a number as new setting.");

				return false;

			}

			break;

		case "remote_distance":

			try{
				Integer.parseInt(new_setting);
				abort = false;


			} catch(NumberFormatException e){

				p.sendMessage("Use a number as new setting.");

				return false;

			}

			break;

		case "reverse_setting":

			if(new_setting.equals("false"))abort = false;
			if(new_setting.equals("true"))abort = false;

			break;



		}


		if(abort){

			p.sendMessage("New setting is incorrect. Available: true, false and any number.");

			return false;			
		}
		
		String configPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config.yml";

		File config = new File(configPath);

		// Move the config aside, rewrite it line by line, then move it back
		config.renameTo(new File(MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config_edit")); 

		String configEdit = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config_edit";

		config = new File(configEdit);

		// If the rename did not happen, config_edit does not exist, so the rewrite is skipped and
		// the method still returns true.
		if(config.exists() && config.isFile()){

			List<String> lines = new ArrayList<String>();

			try {

				FileReader reader = new FileReader(config);
				BufferedReader buffer = new BufferedReader(reader);
				// The final readLine result, null, is also added, so the list is one longer than
				// the file; a 3-line file gives 4 entries.
				String line = buffer.readLine();
				lines.add(line);

				while(line != null){

					line = buffer.readLine();
					lines.add(line);	
				}

				buffer.close();
				reader.close();

				FileWriter writer = new FileWriter(config);
				BufferedWriter writerBuf = new BufferedWriter(writer);	

				int countLines = 2;

				for(String oneLine : lines){

					if(oneLine == null) { 
						writerBuf.newLine();  	 	 
					}

					if(oneLine != null && oneLine.length() == 0){
						writerBuf.newLine();  
					}

					if(oneLine != null && oneLine.length() > 0 ){

						// This is a prefix match, so the whole line is replaced by "name: value",
						// and any text after the value on that line is lost.
						if(oneLine.startsWith(setting_name)){

							oneLine = setting_name + ": " + new_setting;

						}

						writerBuf.write(oneLine);

						if(countLines < lines.size()){

							writerBuf.newLine();	

						}

					}

					countLines++;
				}

				writerBuf.close();	
				writer.close();	

				// The rename back comes before the reload, so reloadConfig reads the rewritten
				// file under its normal name.
				config.renameTo(new File(configPath));

				MainClass.plugin.reloadConfig();

			} catch (IOException e) {
				e.printStackTrace();
			}


		}

		return true; 

	}

	private boolean addOrRemoveRemoteItemToConfig(String name, boolean add) {


		// The list is read from the loaded config and not from disk, so it reflects the last
		// reload.
		@SuppressWarnings({ "unchecked" })
		List<String> remote_items = (List<String>) MainClass.plugin.getConfig().getList("remote_items"); 

		// Together these two checks return false for removing an absent item or adding a present
		// one, which the caller reports as "not found" or "already found".
		if(!remote_items.contains(name) && !add){

			return false;

		}

		if(remote_items.contains(name) && add){

			return false;

		}
		
		String configPath = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config.yml";

		File config = new File(configPath);

		config.renameTo(new File(MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config_edit"));

		String configEdit = MainClass.plugin.getDataFolder().getAbsolutePath() + File.separator + "config_edit";

		config = new File(configEdit);

		if(config.exists() && config.isFile()){

			List<String> lines = new ArrayList<String>();

			try {

				FileReader reader = new FileReader(config);
				BufferedReader buffer = new BufferedReader(reader);
				String line = buffer.readLine();
				lines.add(line);

				while(line != null){

					line = buffer.readLine();
					lines.add(line);	
				}

				buffer.close();
				reader.close();

				FileWriter writer = new FileWriter(config);
				BufferedWriter writerBuf = new BufferedWriter(writer);	

				int countLines = 2;

				for(String oneLine : lines){

					boolean newLine = true;

					if(oneLine == null) { 
						writerBuf.newLine(); 	 	 
					}

					// Blank lines are kept only while countLines < 26, that is, among the first 24
					// entries of the list; blank lines after that are dropped.
					if(oneLine != null && oneLine.length() == 0  && countLines < 26){
						writerBuf.newLine(); 
					}

					if(oneLine != null && oneLine.length() > 0 ){

						// Removing drops the list entry " - NAME" of the item, whatever its
						// indentation, together with its newline.
						if(!add && oneLine.trim().equals("- " + name)){

							newLine = false;

						} else {

							writerBuf.write(oneLine);

							// This uses the same newline rule as in changeConfigSettingByCommand,
							// so the last real line is written without a newline of its own.
							if(countLines < lines.size() && newLine){

								writerBuf.newLine();	

							}


						}

					}

					countLines++;
				}

				// New items are appended as a list entry at the end of the file
				if(add){

					// The trailing null entry has already written a newline, so the new entry
					// starts on its own line, and it is written with no newline after it.
					name = " - " + name;
					writerBuf.write(name);	

				}

				writerBuf.close();	
				writer.close();	

				config.renameTo(new File(configPath));

				MainClass.plugin.reloadConfig();		

			} catch (IOException e) {
				e.printStackTrace();
			}


		}

		return true;

	}

	private boolean allowedRemoteItems(String name) {

		@SuppressWarnings("unchecked")
		List<String> allowed = (List<String>) MainClass.plugin.getConfig().getList("remote_items"); 

		boolean reverse_setting = MainClass.plugin.getConfig().getBoolean("reverse_setting"); 

		boolean value = false;

		// reverse_setting turns remote_items from an allow list into a deny list: with [STICK] and
		// reverse true, STICK is refused and BONE is allowed.
		if(reverse_setting){

			if(!allowed.contains(name)) value = true;

		} else if(allowed.contains(name)) value = true;


		return value;

	}

	private void removeRemoteItemFromList(String uuid) {
		
		// Every entry starting with this UUID is a match, which is the same test
		// addRemoteItemToList uses to find a player's entry.
		for(int index = 0; index < MainClass.remoteList.size(); index++){
			
			String remote = MainClass.remoteList.get(index);
			
			if(remote.startsWith(uuid)){
				
				MainClass.remoteList.remove(index);
				
			}
			
		}
		
	}

	private void addRemoteItemToList(String name, String uuid) {

		boolean found = false;

		// An entry for the UUID is overwritten in place, so re-setting changes the item instead of
		// adding a second entry; an entry is appended only when none matched.
		for(int index = 0; index < MainClass.remoteList.size(); index++){

			String remote = MainClass.remoteList.get(index);

			if(remote.startsWith(uuid)){

				MainClass.remoteList.set(index, uuid + "|" + name);

				found = true;

			}

		}

		if(!found) MainClass.remoteList.add(uuid + "|" + name);

	}





}
