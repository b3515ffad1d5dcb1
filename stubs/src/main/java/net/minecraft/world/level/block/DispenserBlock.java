// Stand-in for Minecraft 1.21.1's DispenserBlock: a block facing one way that holds a dispenser's nine slots.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DispenserBlock() {
        super(null);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DispenserBlockEntity(pos, state);
    }

    /** The point just outside the dispenser's front face, where items come out. */
    public static Position getDispensePosition(BlockSource source) {
        Direction facing = source.state().getValue(FACING);
        BlockPos pos = source.pos();
        return new Vec3(pos.getX() + 0.5 + 0.7 * facing.getStepX(), pos.getY() + 0.5 + 0.7 * facing.getStepY(),
                pos.getZ() + 0.5 + 0.7 * facing.getStepZ());
    }
}
