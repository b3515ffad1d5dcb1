// Stand-in for Create 6.0's BeltConnectorItem: lays a straight belt between two shafts.
package com.simibubi.create.content.kinetics.belt.item;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BeltConnectorItem {
    /** Places a belt segment on every block from start to end; start is the controller. */
    public static void createBelts(Level world, BlockPos start, BlockPos end) {
        BlockPos diff = end.subtract(start);
        int length = Math.max(Math.abs(diff.getX()), Math.max(Math.abs(diff.getY()), Math.abs(diff.getZ()))) + 1;
        for (int i = 0; i < length; i++) {
            BlockPos pos = start.offset(Integer.signum(diff.getX()) * i, Integer.signum(diff.getY()) * i,
                    Integer.signum(diff.getZ()) * i);
            world.setBlock(pos, AllBlocks.BELT.defaultBlockState(), 3);
            BeltBlockEntity belt = (BeltBlockEntity) world.getBlockEntity(pos);
            belt.setController(start);
            belt.beltLength = length;
            belt.index = i;
        }
    }
}
