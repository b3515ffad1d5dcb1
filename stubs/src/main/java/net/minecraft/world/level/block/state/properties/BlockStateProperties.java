// Stand-in for Minecraft 1.21.1's BlockStateProperties: the block state values that the mod's code names.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = new DirectionProperty("facing");
    public static final DirectionProperty HORIZONTAL_FACING = new DirectionProperty("facing");
    public static final Property<Direction.Axis> AXIS = new Property<>("axis");

    private BlockStateProperties() {
    }
}
