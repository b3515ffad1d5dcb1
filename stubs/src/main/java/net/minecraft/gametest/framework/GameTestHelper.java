// Stand-in for Minecraft 1.21.1's GameTestHelper: a game test's view of its area of the world. This level does not tick, so timed checks run at once.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    /** The edge of the test's cubic area, in blocks. */
    private static final int SIZE = 8;
    private final ServerLevel level;
    private final BlockPos origin;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlock(absolutePos(relative), state, 3);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos relative) {
        BlockEntity blockEntity = level.getBlockEntity(absolutePos(relative));
        assertTrue(blockEntity != null, "Missing block entity at " + relative);
        return (T) blockEntity;
    }

    public AABB getBounds() {
        return new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + SIZE, origin.getY() + SIZE, origin.getZ() + SIZE);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    /** Ends the test as passed; nothing here waits for it. */
    public void succeed() {
    }

    /** The game retries the check every tick until it passes; here it is checked once, now. */
    public void succeedWhen(Runnable check) {
        check.run();
        succeed();
    }

    public void runAtTickTime(long tick, Runnable task) {
        task.run();
    }
}
