// Stand-in for NeoForge 21.1's ItemHandlerHelper: inserting a stack across the slots of a handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Offers the stack to each slot in turn and returns what is left. */
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        for (int slot = 0; slot < dest.getSlots() && !stack.isEmpty(); slot++)
            stack = dest.insertItem(slot, stack, simulate);
        return stack;
    }

    /** Tops up the matching stacks first, then fills empty slots, and returns what is left. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) return insertItem(inventory, stack, simulate);
        for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
            ItemStack held = inventory.getStackInSlot(slot);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack))
                stack = inventory.insertItem(slot, stack, simulate);
        }
        for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
            if (inventory.getStackInSlot(slot).isEmpty())
                stack = inventory.insertItem(slot, stack, simulate);
        }
        return stack;
    }
}
