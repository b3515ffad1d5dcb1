// Stand-in for NeoForge 21.1's VanillaInventoryCodeHooks: how a hopper pushes a stack into an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class VanillaInventoryCodeHooks {
    /** Offers the stack to each slot of the destination in turn and returns what is left (private in NeoForge). */
    public static ItemStack putStackInInventoryAllSlots(BlockEntity source, Object destination, IItemHandler destInventory, ItemStack stack) {
        for (int slot = 0; slot < destInventory.getSlots() && !stack.isEmpty(); slot++)
            stack = destInventory.insertItem(slot, stack, false);
        return stack;
    }
}
