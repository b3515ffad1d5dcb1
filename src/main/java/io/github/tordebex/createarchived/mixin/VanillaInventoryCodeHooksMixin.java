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
     * is always unpacked for real, since simulate is false. Plain stacks and aware handlers use
     * NeoForge's own code.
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
        
        ItemStack result = AggregateTransportHelper.insertAndUnpack(destInventory, stack, false);
        cir.setReturnValue(result);
    }
}
