// Stand-in for Create 6.0's FillingBySpout: what a spout can fill, with how much fluid; no filling recipes here, so
// everything goes through GenericItemFilling.
package com.simibubi.create.content.fluids.spout;

import com.simibubi.create.content.fluids.transfer.GenericItemFilling;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public class FillingBySpout {

    public static boolean canItemBeFilled(Level world, ItemStack stack) {
        return GenericItemFilling.canItemBeFilled(world, stack);
    }

    public static int getRequiredAmountForItem(Level world, ItemStack stack, FluidStack availableFluid) {
        return GenericItemFilling.getRequiredAmountForItem(world, stack, availableFluid);
    }

    public static ItemStack fillItem(Level world, int requiredAmount, ItemStack stack, FluidStack availableFluid) {
        return GenericItemFilling.fillItem(world, requiredAmount, stack, availableFluid);
    }
}
