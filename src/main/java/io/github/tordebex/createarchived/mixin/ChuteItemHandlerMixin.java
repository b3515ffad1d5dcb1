/*
 * Lets Create's chute item handler hand out aggregate stacks as ordinary items. Extraction from an
 * aggregate is answered here: it returns a plain stack capped at the item's max stack size and
 * stores the remainder back in the chute. Plain stacks fall through to Create's extraction, whose
 * put-back of the leftover is made to replace the held stack.
 */
package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;

import io.github.tordebex.createarchived.AggregateComponent;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.simibubi.create.content.logistics.chute.ChuteItemHandler", remap = false)
public class ChuteItemHandlerMixin {

    @Shadow
    private ChuteBlockEntity blockEntity;

    @Inject(method = "extractItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$extractItem(int slot, int amount, boolean simulate,
            CallbackInfoReturnable<ItemStack> cir) {
        ItemStack stack = this.blockEntity.getItem();
        if (stack != null && !stack.isEmpty() && stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            int aggregateCount = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
            // Example: asking for 64 from an aggregate of 100 of a 64-stack item returns 64 and
            // leaves an aggregate of 36.
            int toExtract = Math.min(amount, stack.getMaxStackSize());
            toExtract = Math.min(toExtract, aggregateCount);

            // A zero request skips this branch, and Create's own extraction runs.
            if (toExtract > 0) {
                ItemStack result = stack.copy();
                // The returned copy drops the component, so the caller receives an ordinary stack.
                result.remove(AggregateComponent.AGGREGATE_COUNT.get());
                result.setCount(toExtract);

                if (!simulate) {
                    // Taking the whole total empties the chute. Otherwise a copy with the reduced
                    // aggregate count is set.
                    if (aggregateCount == toExtract) {
                        this.blockEntity.setItem(ItemStack.EMPTY);
                    } else {
                        ItemStack remainder = stack.copy();
                        remainder.set(AggregateComponent.AGGREGATE_COUNT.get(), aggregateCount - toExtract);
                        this.blockEntity.setItem(remainder);
                    }
                }

                cir.setReturnValue(result);
            }
        }
    }

    /**
     * The rest of a plain stack that Create's extraction puts back replaces the held stack, which
     * the chute's setItem hook would otherwise merge it into.
     */
    @WrapOperation(method = "extractItem", at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/logistics/chute/ChuteBlockEntity;setItem(Lnet/minecraft/world/item/ItemStack;)V", remap = false), remap = false)
    private void aggregateTransport$replaceOnExtract(ChuteBlockEntity chute, ItemStack rest, Operation<Void> original) {
        // Emptying the held item before the call leaves nothing to merge into, so the leftover
        // becomes the whole held stack.
        chute.item = ItemStack.EMPTY;
        original.call(chute, rest);
    }
}
