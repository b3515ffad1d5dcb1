/*
 * Takes over fan processing for belt items that carry an aggregate count, so the whole batch is
 * processed in one step. On the first tick under a new processing type it sets up a countdown and
 * changes nothing. Later ticks count down, and when the countdown runs out the hook processes one
 * uncompressed copy once per aggregated item. It merges all results in a tally and replaces the
 * transported item with one entry per resulting stack. Items without the component go through the
 * original method.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import com.simibubi.create.infrastructure.config.AllConfigs;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.ItemTally;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FanProcessing.class, remap = false)
public abstract class FanProcessingMixin {

    @Inject(
            method = "applyProcessing(Lcom/simibubi/create/content/kinetics/belt/transport/TransportedItemStack;Lnet/minecraft/world/level/Level;Lcom/simibubi/create/content/kinetics/fan/processing/FanProcessingType;)Lcom/simibubi/create/content/kinetics/belt/behaviour/TransportedItemStackHandlerBehaviour$TransportedResult;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aggregateTransport$applyFanProcessing(TransportedItemStack transported, Level level, FanProcessingType type, CallbackInfoReturnable<TransportedResult> cir) {
        if (transported.stack == null || !transported.stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return; // Not an aggregate item, proceed normally
        }

        // The raw component value is used here as the number of items in the batch.
        int totalCount = transported.stack.get(AggregateComponent.AGGREGATE_COUNT.get());

        // Refresh individual item tracking if type changed
        if (transported.processedBy != type) {
            // Recording the type marks setup as done, so the next tick under the same type goes on
            // to the countdown.
            transported.processedBy = type;

            // Apply delay based on mode
            int timeMultiplier = 1;
            if (AggregateConfig.processingMode() == AggregateConfig.Mode.LIGHT) {
                // In LIGHT mode the wait grows with each block of 16 items: counts 1 to 16 give 1,
                // and a count of 100 gives 99 / 16 + 1 = 7.
                timeMultiplier = (totalCount - 1) / 16 + 1;
            }

            // Retrieve Create config dynamically
            int configTime = AllConfigs.server().kinetics.fanProcessingTime.get();

            // +1 ensures it's not instantly processed on same tick
            transported.processingTime = timeMultiplier * configTime + 1;

            // Check if it's processable
            ItemStack singleStack = transported.stack.copy();
            singleStack.remove(AggregateComponent.AGGREGATE_COUNT.get());
            singleStack.setCount(1);

            // -1 marks the batch as unprocessable by this type; later ticks stop at the check
            // below.
            if (!type.canProcess(singleStack, level)) {
                transported.processingTime = -1;
            }

            cir.setReturnValue(TransportedResult.doNothing());
            return;
        }

        // Item cannot be processed by this type
        if (transported.processingTime == -1) {
            cir.setReturnValue(TransportedResult.doNothing());
            return;
        }

        // Item still waiting in queue
        if (transported.processingTime-- > 0) {
            cir.setReturnValue(TransportedResult.doNothing());
            return;
        }

        // Process!
        ItemStack singleStack = transported.stack.copy();
        singleStack.remove(AggregateComponent.AGGREGATE_COUNT.get());
        singleStack.setCount(1);

        ItemTally tally = new ItemTally();
        // process is called once per aggregated item, so a count of 5 makes five calls and every
        // result goes into the tally.
        for (int roll = 0; roll < totalCount; roll++) {
            List<ItemStack> rollResults = type.process(singleStack, level);
            // A null result means that call produced nothing, so it adds nothing to the tally.
            if (rollResults == null)
                continue;

            rollResults.forEach(tally::add);
        }

        List<ItemStack> aggregatedResults = tally.toStacks();

        if (!aggregatedResults.isEmpty()) {
            List<TransportedItemStack> outputTransported = new ArrayList<>();
            for (ItemStack res : aggregatedResults) {
                // Each output starts from transported.getSimilar() and only its stack is replaced
                // with one tallied stack.
                TransportedItemStack newTransported = transported.getSimilar();
                newTransported.stack = res;
                outputTransported.add(newTransported);
            }

            cir.setReturnValue(TransportedResult.convertTo(outputTransported));
        } else {
            // With processingTime now at -1 and the type unchanged, later ticks stop at the -1
            // check.
            cir.setReturnValue(TransportedResult.doNothing());
        }
    }
}
