package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.neoforged.neoforge.items.VanillaInventoryCodeHooks", remap = false)
public class VanillaInventoryCodeHooksMixin {

    /**
     * Hopper-style insertion of an aggregate stack into a handler that doesn't accept aggregates
     * is unpacked for real only when all of it fits; otherwise it comes back whole, and the hopper
     * keeps it. Plain stacks and aware handlers use NeoForge's own code.
     */
    @Inject(
            method = "putStackInInventoryAllSlots",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$putStackInInventoryAllSlots(
            BlockEntity source,
            Object destination,
            IItemHandler destInventory,
            ItemStack stack,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        if (!stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        
        if (AggregateTransportHelper.isAggregateAwareHandler(destInventory)) {
            return;
        }
        
        boolean fits = AggregateTransportHelper.insertAndUnpack(destInventory, stack, true).isEmpty();
        cir.setReturnValue(fits ? AggregateTransportHelper.insertAndUnpack(destInventory, stack, false) : stack);
    }
}
