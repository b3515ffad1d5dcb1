// Stand-in for Create 6.0's ItemHelper: the extraction modes and the comparator signal of an inventory.
package com.simibubi.create.foundation.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemHelper {
    public enum ExtractionCountMode {
        EXACTLY, UPTO
    }

    /** The vanilla comparator signal: 0 for an empty inventory, else 1 plus 14 times the mean fullness of the slots. */
    public static int calcRedstoneFromInventory(IItemHandler inv) {
        if (inv == null) return 0;
        int filled = 0;
        int totalSlots = inv.getSlots();
        float fullness = 0;
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            int limit = inv.getSlotLimit(slot);
            if (limit == 0) {
                totalSlots--;
                continue;
            }
            ItemStack stack = inv.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                fullness += (float) stack.getCount() / Math.min(limit, stack.getMaxStackSize());
                filled++;
            }
        }
        if (totalSlots == 0) return 0;
        return (int) Math.floor(fullness / totalSlots * 14) + (filled > 0 ? 1 : 0);
    }
}
