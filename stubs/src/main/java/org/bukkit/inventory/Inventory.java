// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

	String getTitle();

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	boolean contains(ItemStack item);
}
