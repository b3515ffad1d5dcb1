// Stand-in for Create 6.0's BlockHelper: breaking a block the way Create's machines do.
package com.simibubi.create.foundation.utility;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockHelper {
    /** Hands each drop of the block to the callback (on the server only), then clears the block. */
    public static void destroyBlock(Level level, BlockPos pos, float effectChance, Consumer<ItemStack> droppedItemCallback) {
        BlockState state = level.getBlockState(pos);
        if (!level.isClientSide)
            Block.getDrops(state, level, pos, level.getBlockEntity(pos)).forEach(droppedItemCallback);
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
