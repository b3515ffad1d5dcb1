// Stand-in for Minecraft 1.21.1's BlockHitResult: where a look or click hit a block, and on which face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Direction direction;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }
}
