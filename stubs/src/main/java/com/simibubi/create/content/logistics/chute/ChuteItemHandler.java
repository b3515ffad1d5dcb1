// Stand-in for Create 6.0's ChuteItemHandler: the chute's one slot as an item handler.
package com.simibubi.create.content.logistics.chute;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ChuteItemHandler implements IItemHandler {
    private ChuteBlockEntity blockEntity;

    public ChuteItemHandler(ChuteBlockEntity be) {
        this.blockEntity = be;
    }

    @Override
    public int getSlots() {
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return blockEntity.getItem();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (!blockEntity.canAcceptItem(stack)) return stack;
        if (!simulate) blockEntity.setItem(stack);
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = blockEntity.getItem();
        int taken = Math.min(amount, held.getCount());
        if (!simulate) blockEntity.setItem(held.copyWithCount(held.getCount() - taken));
        return held.copyWithCount(taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return Math.min(64, getStackInSlot(slot).getMaxStackSize());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
