// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import org.bukkit.Material;
import org.bukkit.block.Jukebox;
import org.bukkit.inventory.ItemStack;

/**
 * The record that a jukebox held when the snapshot was taken; update() stores it in the block,
 * and a jukebox plays while it holds a record. eject() works on the block itself.
 */
public class StandInJukebox implements Jukebox {

	private final StandInBlock block;
	private Material record;

	StandInJukebox(StandInBlock block) {
		this.block = block;
		record = block.world.record(block.x, block.y, block.z);
	}

	@Override
	public Material getPlaying() {
		return record;
	}

	@Override
	public void setPlaying(Material record) {
		this.record = record == null ? Material.AIR : record;
	}

	@Override
	public boolean isPlaying() {
		return record != Material.AIR;
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		if (block.getType() != Material.JUKEBOX) return false;
		block.world.setRecord(block.x, block.y, block.z, record);
		return true;
	}

	/** Drops the block's record as an item above the jukebox and empties it. */
	@Override
	public boolean eject() {
		Material held = block.world.record(block.x, block.y, block.z);
		if (held == Material.AIR) return false;
		block.world.drop(new ItemStack(held), block.x + 0.5, block.y + 1, block.z + 0.5);
		block.world.setRecord(block.x, block.y, block.z, Material.AIR);
		return true;
	}
}
