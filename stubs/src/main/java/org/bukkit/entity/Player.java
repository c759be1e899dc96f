// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

	boolean hasPermission(String name);

	boolean isOp();

	boolean isOnline();

	void updateInventory();

	Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
