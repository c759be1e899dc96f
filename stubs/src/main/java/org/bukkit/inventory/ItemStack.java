// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack {

	private Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/** A copy, or null for AIR, which holds no meta. */
	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new StandInMeta(meta);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : new StandInMeta(itemMeta);
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) return false;
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && damage == stack.damage && Objects.equals(meta, stack.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, damage, meta);
	}

	/** Type, data value, name and lore, as the stand-in's console shows a slot. */
	@Override
	public String toString() {
		return type + ":" + damage + (amount == 1 ? "" : " x" + amount) + (meta == null ? "" : " " + meta);
	}
}
