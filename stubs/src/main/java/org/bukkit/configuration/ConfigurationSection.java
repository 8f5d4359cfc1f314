/* Stand-in for Bukkit's ConfigurationSection. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	Object get(String path);

	boolean contains(String path);

	double getDouble(String path);

	String getString(String path);

	void set(String path, Object value);

	ConfigurationSection getConfigurationSection(String path);
}
