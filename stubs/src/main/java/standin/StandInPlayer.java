// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * A player standing at x, y, z and looking along dx, dy, dz from the eye, 1.62 above the feet.
 * With no screen open, its view has a small crafting inventory on top.
 */
public class StandInPlayer implements Player {

	private final StandInServer server;
	private final String name;
	private final UUID id;
	private final StandInInventory inventory = new StandInInventory(36, "Inventory");
	private final StandInInventory crafting = new StandInInventory(5, "Crafting");
	private Inventory top = crafting;
	private boolean online, op;
	private double x, y = 64, z, dx, dy, dz = 1;

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	void setOnline(boolean online, boolean op) {
		this.online = online;
		this.op = op;
		top = crafting;
	}

	public void teleport(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Turns the eye to the middle of the block at x, y, z. */
	public void lookAt(int x, int y, int z) {
		dx = x + 0.5 - this.x;
		dy = y + 0.5 - (this.y + 1.62);
		dz = z + 0.5 - this.z;
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		dx /= length;
		dy /= length;
		dz /= length;
	}

	@Override
	public Location getLocation() {
		return new Location(server.world, x, y, z);
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	/** A player is not removed from the world. */
	@Override
	public void remove() {
	}

	@Override
	public StandInInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		Inventory shown = top;
		return new InventoryView() {
			@Override
			public Inventory getTopInventory() {
				return shown;
			}

			@Override
			public Inventory getBottomInventory() {
				return inventory;
			}
		};
	}

	@Override
	public InventoryView openInventory(Inventory screen) {
		top = screen;
		server.print("[" + name + "] opens " + ChatColor.stripColor(screen.getTitle()).trim());
		return getOpenInventory();
	}

	@Override
	public void closeInventory() {
		if (top == crafting) return;
		server.print("[" + name + "] closes " + ChatColor.stripColor(top.getTitle()).trim());
		top = crafting;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	/** Bukkit's default: ops have every permission, others none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	/** The stand-in has no client to send the inventory to. */
	@Override
	public void updateInventory() {
	}

	/**
	 * The first block along the line of sight that is not transparent (null: AIR alone is), up
	 * to maxDistance; where there is none, the block at maxDistance.
	 */
	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.05) {
			block = server.world.getBlockAt((int) Math.floor(x + dx * d), (int) Math.floor(y + 1.62 + dy * d), (int) Math.floor(z + dz * d));
			Material type = block.getType();
			if (transparent == null ? type != Material.AIR : !transparent.contains(type)) return block;
		}
		return block;
	}
}
