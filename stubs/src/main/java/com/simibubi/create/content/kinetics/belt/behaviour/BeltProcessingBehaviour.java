// Stand-in for Create 6.0's BeltProcessingBehaviour: a machine's part that works on items held on the belt below it.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class BeltProcessingBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<BeltProcessingBehaviour> TYPE = new BehaviourType<>();

    public BeltProcessingBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** What the belt does with an item after the machine saw it: let it move on, hold it, or drop it. */
    public enum ProcessingResult {
        PASS, HOLD, REMOVE
    }
}
