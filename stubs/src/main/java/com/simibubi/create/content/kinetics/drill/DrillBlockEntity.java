// Stand-in for Create 6.0's DrillBlockEntity: the mechanical drill's block entity.
package com.simibubi.create.content.kinetics.drill;

import com.simibubi.create.content.kinetics.base.BlockBreakingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DrillBlockEntity extends BlockBreakingKineticBlockEntity {
    public DrillBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
