// Stand-in for the Bukkit API: a position in a world, with a view direction.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private final double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/**
	 * Yaw here ranges from -180 to 180 degrees; Bukkit maps it into 0 to 360 and sets only the
	 * pitch for a vertical vector.
	 */
	public Location setDirection(Vector v) {
		yaw = (float) Math.toDegrees(Math.atan2(-v.getX(), v.getZ()));
		pitch = (float) Math.toDegrees(Math.atan2(-v.getY(), Math.hypot(v.getX(), v.getZ())));
		return this;
	}

	public Block getBlock() {
		return new Block(world.getType(getBlockX(), getBlockY(), getBlockZ()));
	}

	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.yaw = yaw;
		copy.pitch = pitch;
		return copy;
	}
}
