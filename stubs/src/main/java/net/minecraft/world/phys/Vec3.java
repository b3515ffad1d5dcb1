// Stand-in for Minecraft 1.21.1's Vec3: a point or a motion in the world.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

public record Vec3(double x, double y, double z) implements Position {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
}
