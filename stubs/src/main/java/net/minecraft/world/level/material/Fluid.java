// Stand-in for Minecraft 1.21.1's Fluid: a kind of fluid (water, lava...).
package net.minecraft.world.level.material;

public class Fluid {
}
