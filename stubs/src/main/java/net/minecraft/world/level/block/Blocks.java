// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks that the mod's code and tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = register("air", new Block(null));
    public static final Block STONE = register("stone", new Block(() -> Items.COBBLESTONE));
    public static final Block DIRT = register("dirt", new Block(() -> Items.DIRT));
    /**
     * Broken, this chest drops nothing, unlike vanilla, whose chest drops itself.
     */
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {
    }
}
