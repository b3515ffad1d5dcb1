// Stand-in for Create 6.0's ProcessingInventory: the slots of a processing machine, input in slot 0.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ProcessingInventory extends ItemStackHandler {
    public ProcessingInventory() {
        super(16);
    }

    public void clear() {
        for (int slot = 0; slot < getSlots(); slot++)
            setStackInSlot(slot, ItemStack.EMPTY);
    }
}
