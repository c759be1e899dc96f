// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** An item lying in the world. */
public class StandInItem implements Item {

	private final StandInWorld world;
	private final ItemStack stack;
	private final double x, y, z;
	private final UUID id = UUID.randomUUID();

	StandInItem(StandInWorld world, ItemStack stack, double x, double y, double z) {
		this.world = world;
		this.stack = stack;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public void remove() {
		world.entities.remove(this);
	}

	@Override
	public ItemStack getItemStack() {
		return stack;
	}
}
