// Stand-in for the Bukkit API: a world, with the block types set at block coordinates.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(List.of(x, y, z), type);
	}
}
