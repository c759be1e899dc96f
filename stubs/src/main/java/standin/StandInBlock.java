// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/** A position in the world; two blocks at one position are equal. */
public class StandInBlock implements Block {

	final StandInWorld world;
	final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Material getType() {
		return world.type(x, y, z);
	}

	@Override
	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public StandInWorld getWorld() {
		return world;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A snapshot of the jukebox at this position; the plugin asks it of jukeboxes alone. */
	@Override
	public StandInJukebox getState() {
		return new StandInJukebox(this);
	}

	/** Powered while one of the six neighbours carries a current. */
	@Override
	public boolean isBlockPowered() {
		return world.current(x + 1, y, z) > 0 || world.current(x - 1, y, z) > 0 || world.current(x, y + 1, z) > 0
				|| world.current(x, y - 1, z) > 0 || world.current(x, y, z + 1) > 0 || world.current(x, y, z - 1) > 0;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof StandInBlock)) return false;
		StandInBlock block = (StandInBlock) other;
		return world == block.world && x == block.x && y == block.y && z == block.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}
}
