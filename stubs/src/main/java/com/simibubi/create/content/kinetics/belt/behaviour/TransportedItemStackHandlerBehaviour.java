// Stand-in for Create 6.0's TransportedItemStackHandlerBehaviour: a belt's (or depot's) items as machines above see
// them; here it holds its transported items in a list and applies processing results to it.
package com.simibubi.create.content.kinetics.belt.behaviour;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class TransportedItemStackHandlerBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<TransportedItemStackHandlerBehaviour> TYPE = new BehaviourType<>();

    /** The items on the belt, in order. */
    public final List<TransportedItemStack> items = new ArrayList<>();

    /**
     * Takes no processing callback, unlike Create's constructor, whose callback from the belt or
     * depot applies results; here handleProcessingOnItem edits the items list itself.
     */
    public TransportedItemStackHandlerBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** Replaces the item with the result's outputs (and the held rest, if any) in its place. */
    public void handleProcessingOnItem(TransportedItemStack item, TransportedResult processOutput) {
        int index = items.indexOf(item);
        if (index < 0 || processOutput.doesNothing())
            return;
        items.remove(index);
        if (processOutput.hasHeldOutput())
            items.add(index, processOutput.getHeldOutput());
        items.addAll(index, processOutput.getOutputs());
    }

    public static class TransportedResult {
        private static final TransportedResult DO_NOTHING = new TransportedResult(null, null);
        private static final TransportedResult REMOVE_ITEM = new TransportedResult(List.of(), null);

        private final List<TransportedItemStack> outputs;
        private final TransportedItemStack heldOutput;

        private TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            this.outputs = outputs;
            this.heldOutput = heldOutput;
        }

        public static TransportedResult doNothing() {
            return DO_NOTHING;
        }

        public static TransportedResult removeItem() {
            return REMOVE_ITEM;
        }

        public static TransportedResult convertTo(TransportedItemStack output) {
            return new TransportedResult(List.of(output), null);
        }

        public static TransportedResult convertTo(List<TransportedItemStack> outputs) {
            return new TransportedResult(outputs, null);
        }

        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            return new TransportedResult(outputs, heldOutput);
        }

        public boolean doesNothing() {
            return outputs == null;
        }

        public List<TransportedItemStack> getOutputs() {
            return outputs;
        }

        public boolean hasHeldOutput() {
            return heldOutput != null;
        }

        public TransportedItemStack getHeldOutput() {
            return heldOutput;
        }
    }
}
