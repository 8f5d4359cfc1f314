/* Stand-in for Bukkit's ItemStack: type, durability and a meta that getItemMeta hands out as a copy. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

	private final Material type;
	private short durability;
	private Meta meta;

	public ItemStack(Material type) {
		this.type = type;
		meta = type == Material.SKULL_ITEM ? new Skull() : new Meta();
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		return meta.copy();
	}

	/**
	 * A null meta throws NullPointerException here, where Bukkit's setItemMeta(null) clears the
	 * meta and returns true.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = ((Meta) meta).copy();
		return true;
	}

	private static class Meta implements ItemMeta, Cloneable {

		private String name;
		private List<String> lore;

		public String getDisplayName() {
			return name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<String>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<String>(lore);
		}

		Meta copy() {
			try {
				return (Meta) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static class Skull extends Meta implements SkullMeta {

		private String owner;

		public String getOwner() {
			return owner;
		}

		public boolean setOwner(String owner) {
			this.owner = owner;
			return true;
		}
	}
}
