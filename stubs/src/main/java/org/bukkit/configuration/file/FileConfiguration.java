/*
 * Stand-in for Bukkit's FileConfiguration and its sections, over SnakeYAML: a dotted path walks
 * nested maps, and a section is a view on one of them, so what is set through it lands in the file.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration implements ConfigurationSection {

	private Map<String, Object> map;

	public FileConfiguration() {
		this(new LinkedHashMap<String, Object>());
	}

	private FileConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Bad YAML throws a SnakeYAML exception, or a ClassCastException when the top is not a
			// map, instead of Bukkit's InvalidConfigurationException.
			Map<String, Object> loaded = new Yaml().load(reader);
			map = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	/**
	 * Gives only the top-level keys whatever deep is, where Bukkit's getKeys(true) also lists
	 * nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.", -1)) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value instanceof Map ? new FileConfiguration((Map<String, Object>) value) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Sets the value, making the sections on the way; null removes the key.
	 */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				section.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}
}
