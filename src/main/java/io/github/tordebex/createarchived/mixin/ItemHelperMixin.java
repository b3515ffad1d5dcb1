package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.foundation.item.ItemHelper;

import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A comparator reads an aggregate as the plain stacks it stands for: its effective count fills the
 * slot's stack size over and over, so 500 cobblestone in one slot read the same as 7 × 64 + 52.
 */
@Mixin(value = ItemHelper.class, remap = false)
public class ItemHelperMixin {

    @WrapOperation(method = "calcRedstoneFromInventory", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getCount()I"), remap = false)
    private static int aggregateTransport$countAggregate(ItemStack stack, Operation<Integer> original) {
        return AggregateTransportHelper.isAggregated(stack) ? AggregateTransportHelper.effectiveCount(stack) : original.call(stack);
    }

    /**
     * Aggregates can hold more than the slots would as plain stacks, so the signal is capped at 15.
     */
    @ModifyReturnValue(method = "calcRedstoneFromInventory", at = @At("RETURN"), remap = false)
    private static int aggregateTransport$capSignal(int signal) {
        return Math.min(15, signal);
    }
}
