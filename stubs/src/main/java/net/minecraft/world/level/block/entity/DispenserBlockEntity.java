// Stand-in for Minecraft 1.21.1's DispenserBlockEntity: a dispenser's nine slots.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));

    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** Puts the stack into matching or empty slots and returns what did not fit. */
    public ItemStack insertItem(ItemStack stack) {
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack held = items.get(slot);
            if (held.isEmpty() || ItemStack.isSameItemSameComponents(stack, held)) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount());
                if (moved <= 0) continue;
                if (held.isEmpty()) items.set(slot, stack.copyWithCount(moved));
                else held.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack;
    }
}
