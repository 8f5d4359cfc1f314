/*
 * Builds an ItemStack step by step: its material, data (the durability), display name and lore.
 */
package com.cylaro.samjakob.gui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The one stack that every call changes; build hands back this same object and not a copy, so
 * calls made after build still change that item.
 */
public class ItemBuilder {
	
	private final ItemStack item;
	
	private ItemBuilder(Material material) {
		item = new ItemStack(material);
	}
	
	public static ItemBuilder start(Material material) {
		return new ItemBuilder(material);
	}
	
	public ItemBuilder data(short data) {
		item.setDurability(data);
		return this;
	}
	
	public ItemBuilder name(String name) {
		// In Bukkit the meta that getItemMeta returns is a copy, so it is put back with
		// setItemMeta, or the new name would not reach the stack.
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return this;
	}
	
	public ItemBuilder lore(List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		item.setItemMeta(meta);
		return this;
	}
	
	public ItemStack build() {
		return item;
	}

}
