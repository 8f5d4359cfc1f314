/*
 * An item in a menu with the ButtonListener that a click on it calls.
 */
package com.cylaro.samjakob.gui.buttons;

import org.bukkit.inventory.ItemStack;

public class GUIButton {
	
	private final ItemStack item;
	private ButtonListener listener;
	
	public GUIButton(ItemStack item) {
		this.item = item;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public ButtonListener getListener() {
		return listener;
	}
	
	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

}
