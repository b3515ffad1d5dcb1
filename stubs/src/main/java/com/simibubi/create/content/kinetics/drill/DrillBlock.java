// Stand-in for Create 6.0's DrillBlock: the mechanical drill, whose block entity is destroyed when the block goes.
package com.simibubi.create.content.kinetics.drill;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DrillBlock extends Block implements EntityBlock {
    public DrillBlock() {
        super(null);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DrillBlockEntity(pos, state);
    }

    /** As Create's IBE.onRemove: the smart block entity is destroyed before it is removed. */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof SmartBlockEntity be) be.destroy();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
