// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Slots that hand back their own ItemStacks, so that changing one changes the slot; a slot
 * holding AIR reads back as null. Slot 0 of a player's inventory is the main hand.
 */
public class StandInInventory implements PlayerInventory {

	private final ItemStack[] slots;
	private final String title;

	public StandInInventory(int size, String title) {
		slots = new ItemStack[size];
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[slots.length];
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getType() != Material.AIR) contents[i] = slots[i];
		}
		return contents;
	}

	@Override
	public void setContents(ItemStack[] items) {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = i < items.length ? items[i] : null;
		}
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	/** Each item goes to the first empty slot; what finds none is handed back by its index. */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		ItemStack[] contents = getContents();
		for (int i = 0; i < items.length; i++) {
			int free = 0;
			while (free < contents.length && contents[free] != null) free++;
			if (free == contents.length) left.put(i, items[i]);
			else slots[free] = contents[free] = items[i];
		}
		return left;
	}

	@Override
	public boolean contains(ItemStack item) {
		for (ItemStack slot : getContents()) {
			if (slot != null && slot.equals(item)) return true;
		}
		return false;
	}

	@Override
	public ItemStack getItemInMainHand() {
		ItemStack hand = getContents()[0];
		return hand == null ? new ItemStack(Material.AIR) : hand;
	}
}
