/*
 * Intercepts NeoForge's two static insertion helpers so that an aggregate stack bound for a
 * handler that is not aggregate-aware is unpacked by insertAndUnpack, whose result replaces the
 * helper's return value. Plain stacks and aware handlers fall through to NeoForge's code. This is
 * also how the wrapped call in InvManipulationBehaviourMixin reaches an aware handler without
 * being diverted here.
 */
package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.neoforged.neoforge.items.ItemHandlerHelper", remap = false)
public class ItemHandlerHelperMixin {

    @Inject(
            method = "insertItemStacked",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$insertItemStacked(
            IItemHandler inventory,
            ItemStack stack,
            boolean simulate,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        // Only stacks that carry the aggregate component are redirected.
        if (!stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        
        if (AggregateTransportHelper.isAggregateAwareHandler(inventory)) {
            return;
        }
        
        // Cancelling here keeps NeoForge from inserting the stack as one ordinary item.
        cir.setReturnValue(AggregateTransportHelper.insertAndUnpack(inventory, stack, simulate));
    }

    @Inject(
            method = "insertItem",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$insertItem(
            IItemHandler dest,
            ItemStack stack,
            boolean simulate,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        if (!stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        
        if (AggregateTransportHelper.isAggregateAwareHandler(dest)) {
            return;
        }
        
        // Same routing as insertItemStacked above.
        cir.setReturnValue(AggregateTransportHelper.insertAndUnpack(dest, stack, simulate));
    }
}
