// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;

/** An item's display name and lore. */
public class StandInMeta implements ItemMeta {

	private String name;
	private List<String> lore;

	/** A copy of from, or an empty meta where from is null. */
	public StandInMeta(ItemMeta from) {
		if (from == null) return;
		name = from.getDisplayName();
		setLore(from.getLore());
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public void setDisplayName(String name) {
		this.name = name;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof StandInMeta && Objects.equals(name, ((StandInMeta) other).name)
				&& Objects.equals(lore, ((StandInMeta) other).lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, lore);
	}

	@Override
	public String toString() {
		return "\"" + name + "\"" + (lore == null ? "" : " " + lore);
	}
}
