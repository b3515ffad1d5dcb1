/*
 * Lets a belt segment's item handler hand out plain items from an aggregate stack lying on the
 * belt, taking at most one stack's worth per call and lowering the stored aggregate count.
 * Segments holding plain stacks keep Create's extraction.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import io.github.tordebex.createarchived.AggregateComponent;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.simibubi.create.content.kinetics.belt.transport.ItemHandlerBeltSegment", remap = false)
public class ItemHandlerBeltSegmentMixin {

    @Shadow(remap = false) private BeltInventory beltInventory;
    @Shadow(remap = false) private int offset;

    @Inject(method = "extractItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$extractItem(int slot, int amount, boolean simulate, CallbackInfoReturnable<ItemStack> cir) {
        // The slot argument is not used; the item is the one at this segment's offset on the belt.
        TransportedItemStack transported = beltInventory.getStackAtOffset(offset);
        if (transported != null && transported.stack != null && transported.stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            int aggregateCount = transported.stack.get(AggregateComponent.AGGREGATE_COUNT.get());
            // The amount is capped by the request, the max stack size and the aggregate count:
            // aggregate 200, request 64 and max 64 give 64.
            int toExtract = Math.min(amount, transported.stack.getMaxStackSize());
            toExtract = Math.min(toExtract, aggregateCount);

            // A request of zero or less leaves the call to Create's code.
            if (toExtract > 0) {
                ItemStack result = transported.stack.copy();
                // The returned items are plain, without the aggregate component.
                result.remove(AggregateComponent.AGGREGATE_COUNT.get());
                result.setCount(toExtract);

                if (!simulate) {
                    // Taking the whole aggregate empties the stack and queues it for removal from
                    // the belt. Otherwise aggregate 200 minus 64 leaves 136 on the same item.
                    if (aggregateCount == toExtract) {
                        transported.stack.setCount(0);
                        ((BeltInventoryAccessor) beltInventory).createarchived$getToRemove().add(transported);
                    } else {
                        transported.stack.set(AggregateComponent.AGGREGATE_COUNT.get(), aggregateCount - toExtract);
                    }
                    ((BeltInventoryAccessor) beltInventory).createarchived$getBelt().setChanged();
                }
                cir.setReturnValue(result);
            }
        }
    }
}
