// Stand-in for Create 6.0's ItemHandlerBeltSegment: the one-slot item handler of a belt segment.
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemHandlerBeltSegment implements IItemHandler {
    private final BeltInventory beltInventory;
    int offset;

    public ItemHandlerBeltSegment(BeltInventory beltInventory, int offset) {
        this.beltInventory = beltInventory;
        this.offset = offset;
    }

    @Override
    public int getSlots() {
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        TransportedItemStack transported = beltInventory.getStackAtOffset(offset);
        return transported == null ? ItemStack.EMPTY : transported.stack;
    }

    /** A free segment takes the whole stack (an aggregate stays whole), one stack per segment. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // Create caps the inserted count at the item's max stack size and returns the rest, while
        // this stub takes any count and returns EMPTY.
        if (stack.isEmpty() || !beltInventory.canInsertAt(offset))
            return stack;
        if (!simulate) {
            TransportedItemStack newStack = new TransportedItemStack(stack.copy());
            newStack.insertedAt = offset;
            newStack.beltPosition = newStack.prevBeltPosition = offset + .5f;
            beltInventory.addItem(newStack);
            beltInventory.belt.notifyUpdate();
        }
        return ItemStack.EMPTY;
    }

    /** Takes up to amount of the item on this segment; an emptied item is queued for removal. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        TransportedItemStack transported = beltInventory.getStackAtOffset(offset);
        if (transported == null || amount <= 0)
            return ItemStack.EMPTY;
        amount = Math.min(amount, transported.stack.getCount());
        ItemStack extracted = transported.stack.copyWithCount(amount);
        if (!simulate) {
            transported.stack.shrink(amount);
            if (transported.stack.isEmpty())
                beltInventory.toRemove.add(transported);
            else
                beltInventory.belt.notifyUpdate();
        }
        return extracted;
    }

    @Override
    public int getSlotLimit(int slot) {
        ItemStack stack = getStackInSlot(slot);
        return stack.isEmpty() ? 64 : Math.min(stack.getMaxStackSize(), 64);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
