// Stand-in for Create 6.0's AllBlocks: Create's blocks that the mod's tests place, registered under create:*.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class AllBlocks {
    /**
     * Each field holds the block itself, registered when the class loads; Create's own AllBlocks
     * holds Registrate BlockEntry wrappers instead.
     */
    public static final com.simibubi.create.content.kinetics.belt.BeltBlock BELT = register("belt", new com.simibubi.create.content.kinetics.belt.BeltBlock());
    public static final com.simibubi.create.content.logistics.chute.ChuteBlock CHUTE = register("chute", new com.simibubi.create.content.logistics.chute.ChuteBlock());
    public static final com.simibubi.create.content.kinetics.drill.DrillBlock MECHANICAL_DRILL = register("mechanical_drill", new com.simibubi.create.content.kinetics.drill.DrillBlock());
    public static final com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlock CRUSHING_WHEEL_CONTROLLER = register("crushing_wheel_controller", new com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlock());

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", name), block);
    }

    private AllBlocks() {
    }
}
