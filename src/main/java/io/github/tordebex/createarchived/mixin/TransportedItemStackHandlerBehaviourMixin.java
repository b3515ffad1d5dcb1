package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import io.github.tordebex.createarchived.AggregateComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TransportedItemStackHandlerBehaviour.class, remap = false)
public class TransportedItemStackHandlerBehaviourMixin {

    /**
     * Before Create applies a processing result, each stackable output becomes one item whose
     * aggregate is the input aggregate times the output count. Example: aggregate 100 with an
     * output of 2 gives 200. Outputs with max stack size 1, and outputs that already carry an
     * aggregate count (the machine's own mixin made them), are left as produced. Outputs are
     * changed in place.
     */
    @Inject(method = "handleProcessingOnItem", at = @At("HEAD"), remap = false)
    public void aggregateTransport$preserveAggregate(
            TransportedItemStack item,
            TransportedItemStackHandlerBehaviour.TransportedResult processOutput,
            CallbackInfo ci) {

        if (item.stack == null || !item.stack.has(AggregateComponent.AGGREGATE_COUNT.get()))
            return;

        int aggregate = item.stack.get(AggregateComponent.AGGREGATE_COUNT.get());

        if (processOutput == null || processOutput.doesNothing() || processOutput.getOutputs() == null)
            return;

        for (TransportedItemStack out : processOutput.getOutputs()) {
            if (out.stack != null && out.stack.getMaxStackSize() > 1
                    && !out.stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
                int recipeYield = out.stack.getCount();
                out.stack.setCount(1);
                out.stack.set(AggregateComponent.AGGREGATE_COUNT.get(), aggregate * recipeYield);
            }
        }
    }
}
