/*
 * Lets a spout fill a belt item that carries an aggregate count as one batch. Each hook measures a
 * single uncompressed copy by calling back into FillingBySpout; those inner calls pass straight
 * through these hooks because the copy lacks the component. getRequiredAmountForItem asks for as
 * many items' worth of fluid as the available fluid covers, up to the batch size. fillItem turns
 * that amount back into an item count, fills one copy, drains fluid for the rest, and splits the
 * input into a filled aggregate and an unfilled remainder.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.fluids.spout.FillingBySpout;
import com.simibubi.create.content.fluids.transfer.GenericItemFilling;

import io.github.tordebex.createarchived.AggregateComponent;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FillingBySpout.class, remap = false)
public abstract class FillingBySpoutMixin {

    @Inject(
            method = "canItemBeFilled",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$canItemBeFilled(Level level, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // A null stack or a stack without the component goes to the original method.
        if (stack == null || !stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        ItemStack uncompressed = stack.copy();
        uncompressed.remove(AggregateComponent.AGGREGATE_COUNT.get());
        uncompressed.setCount(1);
        // This call re-enters this hook but returns at once, because the copy has no component.
        cir.setReturnValue(FillingBySpout.canItemBeFilled(level, uncompressed));
    }

    @Inject(
            method = "getRequiredAmountForItem",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$getRequiredAmountForItem(Level level, ItemStack stack, FluidStack availableFluid, CallbackInfoReturnable<Integer> cir) {
        if (stack == null || !stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        int total = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
        ItemStack uncompressed = stack.copy();
        uncompressed.remove(AggregateComponent.AGGREGATE_COUNT.get());
        uncompressed.setCount(1);

        int baseRequired = FillingBySpout.getRequiredAmountForItem(level, uncompressed, availableFluid);
        if (baseRequired > 0) {
            // Example: with 250 per item, 1000 available and a total of 10, maxCanFill is 4 and
            // 1000 is requested; with only 100 available, maxCanFill is 0, toFill is raised to 1
            // and 250 is requested.
            int maxCanFill = availableFluid.getAmount() / baseRequired;
            int toFill = Math.min(total, maxCanFill);
            if (toFill == 0) toFill = 1; // Always request at least one item's worth
            cir.setReturnValue(baseRequired * toFill);
        } else {
            // 0 or -1 (this fluid can't fill the item), as for the single item.
            cir.setReturnValue(baseRequired);
        }
    }

    @Inject(
            method = "fillItem",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$fillItem(Level level, int requiredAmount, ItemStack stack, FluidStack availableFluid, CallbackInfoReturnable<ItemStack> cir) {
        if (stack == null || !stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }
        int total = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
        ItemStack uncompressed = stack.copy();
        uncompressed.remove(AggregateComponent.AGGREGATE_COUNT.get());
        uncompressed.setCount(1);

        int baseRequired = FillingBySpout.getRequiredAmountForItem(level, uncompressed, availableFluid);
        if (baseRequired > 0) {
            // Dividing the granted amount by the single-item cost gives the item count again, for
            // example 1000 / 250 = 4; any remainder is dropped.
            int toFill = requiredAmount / baseRequired;
            if (toFill > 0) {
                // Only one item is actually filled, and its result stands for the whole batch, so the
                // fluid of the other items is drained here.
                ItemStack filledOne = GenericItemFilling.fillItem(level, baseRequired, uncompressed, availableFluid);
                if (!filledOne.isEmpty()) {
                    // With toFill 4 and 250 per item this drains 750 more; with toFill 1 it drains
                    // nothing.
                    availableFluid.shrink(baseRequired * (toFill - 1));
                    ItemStack filledAggregated = filledOne.copy();
                    // A batch of one stays a plain filled item without the component.
                    if (toFill > 1) {
                        filledAggregated.set(AggregateComponent.AGGREGATE_COUNT.get(), toFill);
                        filledAggregated.setCount(1);
                    }

                    int remaining = total - toFill;
                    // Example: total 10 and toFill 4 leave 6 stored on the input; total 5 leaves
                    // 1, so the component is removed; total 4 empties the input stack.
                    if (remaining > 1) {
                        stack.set(AggregateComponent.AGGREGATE_COUNT.get(), remaining);
                    } else if (remaining == 1) {
                        stack.remove(AggregateComponent.AGGREGATE_COUNT.get());
                    } else {
                        stack.setCount(0);
                    }

                    // When toFill is 0 or the copy could not be filled, no value is set and the
                    // original fillItem runs on the aggregate stack.
                    cir.setReturnValue(filledAggregated);
                }
            }
        }
    }
}
