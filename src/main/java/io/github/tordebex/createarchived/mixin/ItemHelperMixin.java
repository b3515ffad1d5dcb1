package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.foundation.item.ItemHelper;

import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemHelper.class, remap = false)
public class ItemHelperMixin {

    /**
     * A comparator reads an aggregate as the plain stacks it stands for: its effective count fills
     * stacks of the slot's size, so 500 cobblestone read the same as 7 × 64 + 52. Inventories
     * without aggregates keep Create's own count.
     */
    @Inject(
            method = "calcRedstoneFromInventory",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$calcRedstoneFromInventory(IItemHandler inv, CallbackInfoReturnable<Integer> cir) {
        if (inv == null) {
            return;
        }

        boolean aggregated = false;
        int totalSlots = inv.getSlots();
        float fullness = 0;
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            int limit = inv.getSlotLimit(slot);
            // Slots that hold nothing at all don't count, as in Create's own count.
            if (limit == 0) {
                totalSlots--;
                continue;
            }
            ItemStack stack = inv.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                aggregated |= AggregateTransportHelper.isAggregated(stack);
                fullness += (float) AggregateTransportHelper.effectiveCount(stack) / Math.min(limit, stack.getMaxStackSize());
            }
        }

        if (!aggregated) {
            return;
        }

        // An aggregate can stand for more than the slots would hold, so the signal is capped at 15.
        cir.setReturnValue(Math.min(15, (int) Math.floor(fullness / totalSlots * 14) + 1));
    }
}
