/*
 * Runs a light animation in an inventory's item array. Each call to setGlassColourByDisc reads the
 * animation step stored for one block, paints that frame of stained-glass panes into the array,
 * and stores the next step. The step for each block lives in the shared static list
 * MainClass.lightStages as a string of the form |world|x,y,z|step, so a block picks up where its
 * previous call left off. The disc name sets the pane colour, and every light slot is reset to a
 * fixed pane before a frame is drawn. showEffectsAbove is separate and only plays a note effect
 * over a block.
 */
package me.velnerio.JukeboxExtended;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Instances only hold the plugin reference. Both methods are static and reach shared state through
 * MainClass directly, so they can be called without an instance.
 */
public class JukeLights {
	/**
	 * Set only by the constructor; neither static method here reads it.
	 */
	public MainClass plugin;
	
	public JukeLights(MainClass p)
	{
		this.plugin = p;
	}
	
	/**
	 * Changes inv in place and returns the same array. Precondition: inv[1] must be a non-null
	 * item whose getItemMeta() is non-null, because its meta is the template for every pane
	 * written. Other slots are written only when their index is below inv.length, so a shorter
	 * array skips those slots instead of throwing. A stored step from 1 to 88 is advanced by one
	 * on each call, with 88 wrapping to 1, so how often this is called sets the animation speed.
	 */
	public static ItemStack[] setGlassColourByDisc(String disc, ItemStack[] inv, Block block)
	{

		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		String world = block.getWorld().getName();
		// The key leaves out the world, which is joined to it in the prefix |world|x,y,z| used
		// below. Negative coordinates keep their sign; for example, a block at (-5, 64, 10) gives
		// -5,64,10.
		String coord = x+","+y+","+z;
		short dura = 0;
		String stageID = null;
		String newID = null;
		// Stays true only when no stored entry matches this block. In that case the final step
		// appends a new entry instead of replacing one.
		boolean insert = true;
		
		// Scans every stored entry for this block's current step. Null or empty entries are
		// skipped before startsWith is called on them.
		for (String entry : MainClass.lightStages)
		{
			// The trailing pipe in the prefix stops partial matches: the key 1,2,3 does not match
			// |world|1,2,30|5, because the next character there is 0, not a pipe. The loop never
			// stops early, so when several entries match, the last one wins.
			if (entry != null && entry.length() > 0 && entry.startsWith("|"+world+"|"+coord+"|"))
			{
				 // Splitting |world|1,2,3|7 on a literal pipe gives "", world, 1,2,3 and 7. The
				 // empty string from the leading pipe is why the step is at index 3.
				 stageID = entry.split("\\|")[3];
			}
		}
		// A block with no stored entry starts at the first frame.
		if (stageID == null) stageID = "1";
		
		// A disc name not listed here leaves dura at its initial 0, the same value RECORD_9 gets,
		// so an unknown disc still produces a pane.
		switch (disc)
        {
            case "GREEN_RECORD":
            	dura = 13;
                break;
            case "GOLD_RECORD":
                dura = 4;
                break;
            case "RECORD_3":
            	dura = 1;
                break;
            case "RECORD_4":
            	dura = 14;
                break;
            case "RECORD_5":
            	dura = 5;
                break;
            case "RECORD_6":
            	dura = 10;
                break;
            case "RECORD_7":
            	dura = 6;
                break;
            case "RECORD_8":
            	dura = 7;
                break;
            case "RECORD_9":
            	dura = 0;
                break;
            case "RECORD_10":
            	dura = 9;
                break;
            case "RECORD_11":
            	dura = 15;
            	break;
            case "RECORD_12":
            	dura = 11;
            	break;
        }
		// This one ItemStack instance is placed in every slot lit in this frame, so all lit slots
		// share the same object. The reset panes below are built separately for each slot.
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, dura);
		// The meta is read before the reset loop, which needs im and also replaces slot 1. Its
		// display name is then set once and reused on the lit pane and on every reset pane.
		ItemMeta im = inv[1].getItemMeta();
		im.setDisplayName(ChatColor.GRAY + "JukeBox");
		item.setItemMeta(im);
		
		// Clearing the whole set of light slots first means a frame shows only the slots its own
		// case lights. Without this, slots lit by a previous frame in the same array would keep
		// their colour.
		for (int i = 0; i < inv.length; i++) {
			switch(i)
			{
				// reset all light slots to gray
				case 1: case 2:  case 3:  case 4:  case 5:  case 6:  case 7:  case 10: case 16:
				case 27: case 29: case 30: case 31: case 32: case 33: case 35: case 36: case 44:
				case 45: case 53:
					// Each reset slot gets its own new stack, unlike the lit slots, which share
					// item.
					inv[i] = new ItemStack(Material.STAINED_GLASS_PANE, 1,(short)7);
					inv[i].setItemMeta(im);
					break;		
			} 
		}
		
		// light the slots of the current stage and advance to the next one
		switch(stageID)
		{
		// Stages 1 to 25 light one mirrored pair of slots, or a single centre slot. The light
		// starts at the bottom corners 45 and 53 and moves inward along row four to slot 31 at
		// stage 6. It then moves back out, up through 10 and 16, and inward along the top row to
		// slot 4 at stage 13. Stages 14 to 25 retrace that path back down to 45 and 53.
		case "1":
			newID = "2";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 45: case 53:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "2":
			newID = "3";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "3":
			newID = "4";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "4":
			newID = "5";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 33:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "5":
			newID = "6";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "6":
			newID = "7";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 31:
						inv[i] = item;
						break;	
				} 
			}
			break;
		case "7":
			newID = "8";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "8":
			newID = "9";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 33:
						inv[i] = item;
						break;		
				} 
			}
			break;
		// Worked example: a stored entry |world|1,2,3|9 lands here, slots 10 and 16 are lit, and
		// the entry is rewritten as |world|1,2,3|10.
		case "9":
			newID = "10";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "10":
			newID = "11";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "11":
			newID = "12";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2: case 6:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "12":
			newID = "13";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 3:  case 5:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "13":
			newID = "14";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 4:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "14":
			newID = "15";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 3: case 5:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "15":
			newID = "16";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2: case 6:
						inv[i] = item;
						break;		
				} 
			}
			break;	
		case "16":
			newID = "17";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "17":
			newID = "18";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "18":
			newID = "19";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 33:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "19":
			newID = "20";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;		
		case "20":
			newID = "21";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 31:
						inv[i] = item;
						break;		
				} 
			}
			break;	
		case "21":
			newID = "22";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "22":
			newID = "23";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 33:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "23":
			newID = "24";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "24":
			newID = "25";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "25":
			newID = "26";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 45:  case 53:
						inv[i] = item;
						break;		
				} 
			}
			break;
		// From stage 26 on, each frame lights the slots of two neighbouring frames from the first
		// sweep together, so a wider band of three or four slots moves along the same path. For
		// example, stage 26 combines the slots of stages 24 and 25.
		case "26":
			newID = "27";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:  case 45:  case 53:
						inv[i] = item;
						break;
				} 
			}
			break;
		case "27":
			newID = "28";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44:
						inv[i] = item;
						break;		
				} 
			}
			break;	
		case "28":
			newID = "29";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 33: case 35: 
						inv[i] = item;
						break;		
				} 
			}
			break;	
		case "29":
			newID = "30";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "30":
			newID = "31";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 31: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "31":
			newID = "32";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "32":
			newID = "33";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16 :case 29: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "33":
			newID = "34";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "34":
			newID = "35";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 2: case 6: case 7: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "35":
			newID = "36";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2:  case 3:  case 5:  case 6: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "36":
			newID = "37";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 3: case 4: case 5:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "37":
			newID = "38";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2: case 3:  case 5:  case 6: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "38":
			newID = "39";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1:  case 2: case 6: case 7: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "39":
			newID = "40";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "40":
			newID = "41";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16: case 29: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "41":
			newID = "42";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "42":
			newID = "43";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 31: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "43":
			newID = "44";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "44":
			newID = "45";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 33: case 35: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "45":
			newID = "46";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "46":
			newID = "47";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:  case 45: case 53: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "47":
			newID = "48";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 45: case 53:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "48":
			newID = "49";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44: case 45:  case 53:
						inv[i] = item;
						break;		
				} 
			}
			break;
		// Stages 49 to 65 widen the band to five or six slots. Here, for instance, 27, 35, 36, 44,
		// 45 and 53 are all lit at once.
		case "49":
			newID = "50";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44: case 45: case 53: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "50":
			newID = "51";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 33: case 35: case 36: case 44: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "51":
			newID = "52";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 30: case 32: case 33: case 35: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "52":
			newID = "53";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 31: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "53":
			newID = "54";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16: case 29: case 30:  case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "54":
			newID = "55";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16: case 29: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "55":
			newID = "56";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 2: case 6: case 7: case 10: case 16: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "56":
			newID = "57";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1:  case 2:  case 3:  case 5:  case 6:  case 7: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "57":
			newID = "58";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2:  case 3:  case 4:  case 5:  case 6:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "58":
			newID = "59";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1:  case 2:  case 3:  case 5:  case 6:  case 7:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "59":
			newID = "60";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 2: case 6: case 7: case 10: case 16: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "60":
			newID = "61";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16: case 29: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "61":
			newID = "62";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16: case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "62":
			newID = "63";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 31: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "63":
			newID = "64";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 30: case 32: case 33: case 35: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "64":
			newID = "65";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29: case 33: case 35: case 36: case 44: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "65":
			newID = "66";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44: case 45: case 53: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "66":
			newID = "67";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:  case 45: case 53: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		// Stage 67 drops back to the lone bottom-corner pair. Stages 68 to 88 then use the three-
		// or four-slot band again until the cycle closes.
		case "67":
			newID = "68";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 45: case 53:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "68":
			newID = "69";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44:  case 45: case 53: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "69":
			newID = "70";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "70":
			newID = "71";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					
					case 27: case 29: case 33: case 35: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "71":
			newID = "72";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "72":
			newID = "73";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 31: case 32:
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "73":
			newID = "74";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "74":
			newID = "75";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16: case 29: case 33: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "75":
			newID = "76";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "76":
			newID = "77";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 2: case 6: case 7:  
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "77":
			newID = "78";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2: case 3: case 5: case 6:  
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "78":
			newID = "79";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 3:  case 4: case 5:  
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "79":
			newID = "80";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 2: case 3: case 5:  case 6: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "80":
			newID = "81";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 2: case 6: case 7:    
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "81":
			newID = "82";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 1: case 7: case 10: case 16:  
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "82":
			newID = "83";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 10: case 16: case 29: case 33:   
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "83":
			newID = "84";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32: case 33:   
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "84":
			newID = "85";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 30: case 31: case 32:   
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "85":
			newID = "86";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 29: case 30: case 32:  case 33:  
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "86":
			newID = "87";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 29:  case 33: case 35:   
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "87":
			newID = "88";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 27: case 35: case 36: case 44: 
						inv[i] = item;
						break;		
				} 
			}
			break;
		case "88":
			// Storing 1 here closes the 88-frame cycle, so the next call for this block draws
			// stage 1 again.
			newID = "1";
			for (int i = 0; i < inv.length; i++) {
				switch(i)
				{
					// holes
					case 36: case 44: case 45: case 53:  
						inv[i] = item;
						break;	
				} 
			}
			break;
		}
		

		// Position in lightStages for the replacement loop. It advances for every entry, whether
		// or not the entry matches.
		int i = 0;
		
		// This loop uses the same prefix test as the lookup above, so every entry that could have
		// supplied stageID is overwritten. Replacing by index keeps the list the same length, so
		// i stays in line with the entry being read.
		for (String entry : MainClass.lightStages)
		{
			if (entry != null && entry.length() > 0 && entry.startsWith("|"+world+"|"+coord+"|"))
			{
				 // Clearing insert here stops a second entry for this block from being appended
				 // after the loop.
				 insert = false;
				 MainClass.lightStages.set(i, "|"+world+"|"+coord+"|"+newID);
			}
			i++;
		}
		// On the first call for a block, stageID defaulted to 1, so the appended entry holds step
		// 2, for example |world|1,2,3|2.
		if (insert) MainClass.lightStages.add("|"+world+"|"+coord+"|"+newID);
		// The same array object that was passed in, now holding the new frame.
		return inv;
	}

	/**
	 * Plays one note effect over the block. It does not read or change lightStages, and it is not
	 * tied to any frame.
	 */
	public static void showEffectsAbove(Block block)
	{
		World w = block.getWorld();
		// Adding 0.5 to x and z centres the point on the block. Adding 1.5 to y places it half a
		// block above the block's top face.
		double x = block.getX() + 0.5;
		double y = block.getY() + 1.5;
		double z = block.getZ() + 0.5;
		Location loc = new Location(w, x, y, z);
		w.playEffect(loc, Effect.NOTE, 1);
	}
}
