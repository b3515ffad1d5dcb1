/*
 * Changes how a mechanical press over a belt treats aggregate stacks. The hook runs before
 * Create's held-item callback. For an aggregate it can restart the press, keep the item held
 * through extra press cycles, or replace the stack with outputs scaled by the aggregate size.
 * Stacks without an aggregate count, and ticks where no branch sets a result, fall through to
 * Create's normal handling.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.press.BeltPressingCallbacks;
import com.simibubi.create.content.kinetics.press.PressingBehaviour;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BeltPressingCallbacks.class, remap = false)
public class BeltPressingCallbacksMixin {

    @Inject(method = "whenItemHeld", at = @At("HEAD"), cancellable = true, remap = false)
    private static void aggregateTransport$delayPressing(TransportedItemStack transported,
            TransportedItemStackHandlerBehaviour handler, PressingBehaviour behaviour,
            CallbackInfoReturnable<BeltProcessingBehaviour.ProcessingResult> cir) {

        if (transported.stack != null && transported.stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            // An aggregate that already has a hit counter but an idle press restarts the press in
            // belt mode and stays held, so each further hit gets its own cycle.
            if (!behaviour.running && transported.stack.has(AggregateComponent.AGGREGATE_HITS.get())) {
                behaviour.start(PressingBehaviour.Mode.BELT);
                cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.HOLD);
                return;
            }

            // Acts only on the tick where runningTicks is exactly 120. On other ticks no result is
            // set and Create's code runs.
            if (behaviour.running && behaviour.runningTicks == 120) {
                int total = transported.stack.get(AggregateComponent.AGGREGATE_COUNT.get());
                int hits = transported.stack.getOrDefault(AggregateComponent.AGGREGATE_HITS.get(), 0);

                // Ждем завершения всех ударов (их ровно столько, сколько предметов в агрегате)
                if (AggregateConfig.processingMode() == AggregateConfig.Mode.LIGHT && hits + 1 < total) {
                    // Trace in LIGHT mode with a total of 4: the hits value goes 0→1→2→3 over
                    // successive cycles. At hits 3, 3+1 is not below 4, so the recipe runs after
                    // four cycles.
                    transported.stack.set(AggregateComponent.AGGREGATE_HITS.get(), hits + 1);
                    cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.HOLD);
                    return;
                } else {
                    List<ItemStack> list = new ArrayList<>();
                    // tryProcessOnBelt runs for real and fills the list with the output for one
                    // item. A false return means no recipe applied, so PASS lets the item move on.
                    if (behaviour.specifics.tryProcessOnBelt(transported, list, false)) {
                        List<TransportedItemStack> outList = new ArrayList<>();
                        for (ItemStack s : list) {
                            // Результат умножается на весь агрегат разом
                            ItemStack outStack = s.copy();
                            // The output is multiplied by the aggregate total and stored in the
                            // component. For example, a total of 8 with 2 outputs per item gives
                            // an aggregate of 16 at visible count 1. A total of 1 keeps the output
                            // unchanged.
                            if (total > 1) {
                                outStack.set(AggregateComponent.AGGREGATE_COUNT.get(), total * s.getCount());
                                outStack.setCount(1);
                            }
                            // Each output copies the input's belt position and state, is marked
                            // locked and gets a random angle.
                            TransportedItemStack newT = transported.copy();
                            newT.stack = outStack;
                            newT.locked = true;
                            newT.angle = Create.RANDOM.nextInt(360);
                            outList.add(newT);
                        }
                        // The input is swapped for the output list, and the item stays held for
                        // this tick.
                        handler.handleProcessingOnItem(transported,
                                TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(outList));
                        cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.HOLD);
                    } else {
                        cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.PASS);
                    }
                }
            }
        }
    }
}
