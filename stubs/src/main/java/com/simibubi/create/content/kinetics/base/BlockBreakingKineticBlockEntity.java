// Stand-in for Create 6.0's BlockBreakingKineticBlockEntity: a kinetic block entity that breaks the block at breakingPos.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockBreakingKineticBlockEntity extends KineticBlockEntity {
    /** The block being broken; Create aims it by the block's facing while turning, so the stand-in leaves it to the caller. */
    protected BlockPos breakingPos;
    protected int destroyProgress;

    protected BlockBreakingKineticBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Called once the breaking progress is full: each drop lands as an item entity at the broken block. */
    public void onBlockBroken(BlockState stateToBreak) {
        BlockHelper.destroyBlock(level, breakingPos, 1f, stack -> {
            if (stack.isEmpty()) return;
            ItemEntity entity = new ItemEntity(level, breakingPos.getX() + .5, breakingPos.getY() + .5, breakingPos.getZ() + .5, stack);
            level.addFreshEntity(entity);
        });
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Progress", destroyProgress);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        destroyProgress = tag.getInt("Progress");
        super.read(tag, registries, clientPacket);
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyProgress = 0;
    }
}
