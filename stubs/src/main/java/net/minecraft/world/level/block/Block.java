// Stand-in for Minecraft 1.21.1's Block: a kind of block, what it drops, and what happens when it goes.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    /** Stands for the block's loot table: the item one broken block drops, or null for none. */
    private final Supplier<Item> drop;
    private final BlockState defaultState;

    public Block(Supplier<Item> drop) {
        this.drop = drop;
        this.defaultState = new BlockState(this, Map.of());
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return drop == null ? Items.AIR : drop.get();
    }

    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) {
        return state.getBlock().getDrops(blockEntity);
    }

    /** Stands for the block's loot table. */
    protected List<ItemStack> getDrops(BlockEntity blockEntity) {
        return drop == null ? List.of() : List.of(new ItemStack(drop.get()));
    }

    /** Called by the level when the block at pos is replaced by another. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !newState.is(this)) level.removeBlockEntity(pos);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
