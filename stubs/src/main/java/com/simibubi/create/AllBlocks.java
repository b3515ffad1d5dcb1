// Stand-in for Create 6.0's AllBlocks: Create's blocks that the mod's tests place, registered under create:*.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class AllBlocks {

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", name), block);
    }

    private AllBlocks() {
    }
}
