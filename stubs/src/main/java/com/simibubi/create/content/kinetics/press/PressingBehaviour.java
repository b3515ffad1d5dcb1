// Stand-in for Create 6.0's PressingBehaviour: the press head's cycle, going down, pressing at the bottom, coming back up.
package com.simibubi.create.content.kinetics.press;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.item.ItemStack;

public class PressingBehaviour extends BeltProcessingBehaviour {
    public static final int CYCLE = 240;
    /** Running ticks the head moves per game tick; fixed, as the stand-in has no kinetic speed. */
    private static final int RUNNING_TICK_SPEED = 8;

    public PressingBehaviourSpecifics specifics;
    public int prevRunningTicks;
    public int runningTicks;
    public boolean running;
    public Mode mode = Mode.WORLD;

    public interface PressingBehaviourSpecifics {
        boolean tryProcessOnBelt(TransportedItemStack input, List<ItemStack> outputList, boolean simulate);
    }

    public <T extends SmartBlockEntity & PressingBehaviourSpecifics> PressingBehaviour(T be) {
        super(be);
        this.specifics = be;
    }

    public void start(Mode mode) {
        this.mode = mode;
        running = true;
        prevRunningTicks = 0;
        runningTicks = 0;
    }

    /**
     * One tick of a running cycle: the head stops for one tick at the bottom (runningTicks == CYCLE / 2), when the
     * belt's held-item callback (BeltPressingCallbacks.whenItemHeld) presses, and the cycle ends past CYCLE.
     */
    @Override
    public void tick() {
        if (!running)
            return;
        if (runningTicks > CYCLE) {
            running = false;
            return;
        }
        prevRunningTicks = runningTicks;
        runningTicks += RUNNING_TICK_SPEED;
        if (prevRunningTicks < CYCLE / 2 && runningTicks >= CYCLE / 2)
            runningTicks = CYCLE / 2;
    }

    public enum Mode {
        WORLD, BELT, BASIN
    }
}
