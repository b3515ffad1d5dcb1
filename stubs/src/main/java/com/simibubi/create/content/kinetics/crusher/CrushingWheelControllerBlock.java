// Stand-in for Create 6.0's CrushingWheelControllerBlock: the block between two crushing wheels that holds what is crushed.
package com.simibubi.create.content.kinetics.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CrushingWheelControllerBlock extends Block implements EntityBlock {
    public CrushingWheelControllerBlock() {
        super(null);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrushingWheelControllerBlockEntity(pos, state);
    }
}
