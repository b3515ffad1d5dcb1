// Stand-in for Create 6.0's GenericItemFilling: filling items without a filling recipe; here a glass bottle with water.
package com.simibubi.create.content.fluids.transfer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class GenericItemFilling {

    public static boolean canItemBeFilled(Level world, ItemStack stack) {
        return stack.is(Items.GLASS_BOTTLE);
    }

    /** The fluid one item takes, or -1 when this fluid can't fill it. */
    public static int getRequiredAmountForItem(Level world, ItemStack stack, FluidStack availableFluid) {
        return stack.is(Items.GLASS_BOTTLE) && availableFluid.getFluid() == Fluids.WATER ? 250 : -1;
    }

    /** Takes the fluid and one item of the stack, and returns the filled item. */
    public static ItemStack fillItem(Level world, int requiredAmount, ItemStack stack, FluidStack availableFluid) {
        FluidStack toFill = availableFluid.copy();
        toFill.setAmount(requiredAmount);
        availableFluid.shrink(requiredAmount);
        if (!stack.is(Items.GLASS_BOTTLE) || toFill.getFluid() != Fluids.WATER)
            return ItemStack.EMPTY;
        stack.shrink(1);
        return new ItemStack(Items.POTION);
    }
}
