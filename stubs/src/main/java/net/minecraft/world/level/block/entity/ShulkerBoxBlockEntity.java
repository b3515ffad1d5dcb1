// Stand-in for Minecraft 1.21.1's ShulkerBoxBlockEntity: a container of 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ShulkerBoxBlockEntity extends BlockEntity {
    private final ItemStackHandler items = new ItemStackHandler(27);

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setItem(int slot, ItemStack stack) {
        items.setStackInSlot(slot, stack);
    }

    public ItemContainerContents getContents() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < items.getSlots(); slot++)
            stacks.add(items.getStackInSlot(slot));
        return new ItemContainerContents(stacks);
    }
}
