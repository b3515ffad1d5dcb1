// Stand-in for Create 6.0's BeltBlock: a belt segment block, which drops a belt connector.
package com.simibubi.create.content.kinetics.belt;

import com.simibubi.create.AllItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BeltBlock extends Block implements EntityBlock {
    public BeltBlock() {
        super(() -> AllItems.BELT_CONNECTOR);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BeltBlockEntity(pos, state);
    }
}
