// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** Blocks kept by position (AIR where none was set), the records in jukeboxes, currents, items. */
public class StandInWorld implements World {

	private final StandInServer server;
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<List<Integer>, Material> records = new HashMap<>();
	private final Map<List<Integer>, Integer> currents = new HashMap<>();
	final List<Entity> entities = new ArrayList<>();

	StandInWorld(StandInServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public StandInBlock getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public StandInBlock getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	/** A copy, so that an entity may be removed while the list is read. */
	@Override
	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	@Override
	public void playEffect(Location location, Effect effect, int data) {
		server.print("[" + name + "] " + effect + " at " + location);
	}

	Material type(int x, int y, int z) {
		return blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
	}

	/** A new block holds no record. */
	void setType(int x, int y, int z, Material type) {
		blocks.put(Arrays.asList(x, y, z), type);
		records.remove(Arrays.asList(x, y, z));
	}

	Material record(int x, int y, int z) {
		return records.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
	}

	void setRecord(int x, int y, int z, Material record) {
		records.put(Arrays.asList(x, y, z), record);
	}

	int current(int x, int y, int z) {
		return currents.getOrDefault(Arrays.asList(x, y, z), 0);
	}

	void setCurrent(int x, int y, int z, int current) {
		currents.put(Arrays.asList(x, y, z), current);
	}

	void drop(ItemStack stack, double x, double y, double z) {
		entities.add(new StandInItem(this, stack, x, y, z));
	}
}
