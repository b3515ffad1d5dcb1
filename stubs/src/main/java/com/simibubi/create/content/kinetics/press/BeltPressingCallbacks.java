// Stand-in for Create 6.0's BeltPressingCallbacks: what a press does with an item that the belt brings under it.
package com.simibubi.create.content.kinetics.press;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import net.minecraft.world.item.ItemStack;

public class BeltPressingCallbacks {

    /** An item arrives under the press: hold it and start a cycle if it can be pressed. */
    public static ProcessingResult onItemReceived(TransportedItemStack transported,
            TransportedItemStackHandlerBehaviour handler, PressingBehaviour behaviour) {
        if (behaviour.running)
            return ProcessingResult.HOLD;
        if (!behaviour.specifics.tryProcessOnBelt(transported, null, true))
            return ProcessingResult.PASS;
        behaviour.start(PressingBehaviour.Mode.BELT);
        return ProcessingResult.HOLD;
    }

    /** Called by the belt each tick while it holds the item: at the bottom of the cycle one item of the stack is pressed. */
    public static ProcessingResult whenItemHeld(TransportedItemStack transported,
            TransportedItemStackHandlerBehaviour handler, PressingBehaviour behaviour) {
        if (!behaviour.running)
            return ProcessingResult.PASS;
        if (behaviour.runningTicks != PressingBehaviour.CYCLE / 2)
            return ProcessingResult.HOLD;

        List<ItemStack> results = new ArrayList<>();
        if (!behaviour.specifics.tryProcessOnBelt(transported, results, false))
            return ProcessingResult.PASS;

        List<TransportedItemStack> collect = new ArrayList<>();
        for (ItemStack stack : results) {
            TransportedItemStack copy = transported.copy();
            copy.stack = stack;
            copy.angle = Create.RANDOM.nextInt(360);
            collect.add(copy);
        }

        // Bulk pressing is off by default, so a stack of several gives up one item a cycle.
        if (transported.stack.getCount() == 1) {
            handler.handleProcessingOnItem(transported,
                    collect.isEmpty() ? TransportedResult.removeItem() : TransportedResult.convertTo(collect));
        } else {
            TransportedItemStack left = transported.copy();
            left.stack.shrink(1);
            handler.handleProcessingOnItem(transported, collect.isEmpty() ? TransportedResult.convertTo(left)
                    : TransportedResult.convertToAndLeaveHeld(collect, left));
        }
        return ProcessingResult.HOLD;
    }
}
