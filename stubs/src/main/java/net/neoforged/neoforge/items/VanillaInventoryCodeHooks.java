// Stand-in for NeoForge 21.1's VanillaInventoryCodeHooks: how a hopper pushes a stack into an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;

public class VanillaInventoryCodeHooks {
    /**
     * The hopper's push into the item handler it faces: each non-empty slot in turn gives one item (removeItem(i, 1))
     * to putStackInInventoryAllSlots; true once one went in whole, else the slot is put back as it was.
     */
    public static boolean insertHook(HopperBlockEntity hopper) {
        BlockPos target = hopper.getBlockPos().relative(hopper.facing);
        IItemHandler handler = hopper.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, target, hopper.facing.getOpposite());
        if (handler == null) return false;
        for (int slot = 0; slot < hopper.getContainerSize(); slot++) {
            if (hopper.getItem(slot).isEmpty()) continue;
            ItemStack original = hopper.getItem(slot).copy();
            ItemStack remainder = putStackInInventoryAllSlots(hopper, hopper.getLevel().getBlockEntity(target), handler, hopper.removeItem(slot, 1));
            if (remainder.isEmpty()) return true;
            hopper.setItem(slot, original);
        }
        return false;
    }

    /** Offers the stack to each slot of the destination in turn and returns what is left. */
    private static ItemStack putStackInInventoryAllSlots(BlockEntity source, Object destination, IItemHandler destInventory, ItemStack stack) {
        for (int slot = 0; slot < destInventory.getSlots() && !stack.isEmpty(); slot++)
            stack = destInventory.insertItem(slot, stack, false);
        return stack;
    }
}
