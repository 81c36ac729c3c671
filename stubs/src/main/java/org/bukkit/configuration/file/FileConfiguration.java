// Stand-in for the Bukkit API: a YAML file of nested sections, read and written with SnakeYAML; dotted paths name them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	public static class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	private final File file;
	private final Map<String, Object> root;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	/**
	 * Bukkit's FileConfiguration is abstract and is loaded through YamlConfiguration, but this
	 * stub reads the file in its constructor, and an unreadable file throws UncheckedIOException.
	 */
	public FileConfiguration(File file) {
		this.file = file;
		Object data = null;
		if (file.exists()) {
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
				data = new Yaml().load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		root = data instanceof Map<?, ?> map ? section(map) : new LinkedHashMap<>();
	}

	// YAML reads a key such as 1 as a number; paths name every key as text.
	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<>();
		map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map<?, ?> child ? section(child) : value));
		return section;
	}

	// An ItemStack is kept as a section of its material, and of its amount and damage where they are not 1 and 0.
	private static Object plain(Object value) {
		// Bukkit instead serializes an ItemStack through ConfigurationSerializable under a class
		// tag, so files written here differ from a real server's.
		if (!(value instanceof ItemStack item)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", item.getType().name());
		if (item.getAmount() != 1) {
			map.put("amount", item.getAmount());
		}
		if (item.getDurability() != 0) {
			map.put("damage", (int) item.getDurability());
		}
		return map;
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, plain(value));
	}

	private Object find(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], plain(value));
		}
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public ItemStack getItemStack(String path) {
		if (!(get(path) instanceof Map<?, ?> map)) {
			return null;
		}
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), map.get("amount") instanceof Number amount ? amount.intValue() : 1);
		item.setDurability(map.get("damage") instanceof Number damage ? damage.shortValue() : (short) 0);
		return item;
	}

	/**
	 * Bukkit's save takes a file or path argument, but this one always writes to the file given to
	 * the constructor.
	 */
	public void save() {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (value != null && find(path) == null) {
					set(path, value);
				}
			});
		}
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(style).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
