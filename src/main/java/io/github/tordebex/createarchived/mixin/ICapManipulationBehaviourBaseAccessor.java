/*
 * Accessor that reads and writes the simulateNext field of CapManipulationBehaviourBase when a
 * behaviour is cast to this interface; Mixin generates both methods.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.foundation.blockEntity.behaviour.inventory.CapManipulationBehaviourBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = CapManipulationBehaviourBase.class, remap = false)
public interface ICapManipulationBehaviourBaseAccessor {
    @Accessor(value = "simulateNext", remap = false)
    boolean getSimulateNext();

    @Accessor(value = "simulateNext", remap = false)
    void setSimulateNext(boolean simulateNext);
}
