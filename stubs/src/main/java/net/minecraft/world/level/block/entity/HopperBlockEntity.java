// Stand-in for Minecraft 1.21.1's HopperBlockEntity: a hopper's five slots and the side it pushes to.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(5, ItemStack.EMPTY));
    /** Stands for the hopper block's FACING property. */
    public Direction facing = Direction.DOWN;

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /** Splits up to the amount off the slot's stack, with its components. */
    public ItemStack removeItem(int slot, int amount) {
        ItemStack held = items.get(slot);
        ItemStack taken = held.copyWithCount(Math.min(amount, held.getCount()));
        held.shrink(taken.getCount());
        return taken;
    }
}
