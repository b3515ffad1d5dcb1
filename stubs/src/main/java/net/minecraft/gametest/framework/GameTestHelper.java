// Stand-in for Minecraft 1.21.1's GameTestHelper, for compiling the mod's game tests only: they run in the game's GameTest server.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Every method here is abstract with no body, whereas the game's GameTestHelper is a concrete
 * class that places blocks and runs the checks in a live test.
 */
public abstract class GameTestHelper {
    public abstract ServerLevel getLevel();

    public abstract BlockPos absolutePos(BlockPos relative);

    public abstract void setBlock(BlockPos relative, Block block);

    public abstract void setBlock(BlockPos relative, BlockState state);

    public abstract <T extends BlockEntity> T getBlockEntity(BlockPos relative);

    public abstract AABB getBounds();

    public abstract void assertTrue(boolean condition, String message);

    public abstract void succeed();

    public abstract void succeedWhen(Runnable check);

    public abstract void runAtTickTime(long tick, Runnable task);
}
