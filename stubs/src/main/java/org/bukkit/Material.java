/* Stand-in for Bukkit 1.12's Material: the legacy constants that Bounties uses. */
package org.bukkit;

public enum Material {
	ARROW, EMPTY_MAP, LEASH, SKULL_ITEM, STAINED_GLASS_PANE
}
