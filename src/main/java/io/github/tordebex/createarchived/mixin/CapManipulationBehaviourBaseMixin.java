/*
 * Wraps item handlers in an aggregate-aware wrapper after Create's capability behaviour finds a
 * new target, but only handlers whose class lies outside Create's own packages. Create machines
 * then reach external inventories through the wrapper.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.foundation.blockEntity.behaviour.inventory.CapManipulationBehaviourBase;

import io.github.tordebex.createarchived.AggregateItemHandlerWrapper;

import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CapManipulationBehaviourBase.class, remap = false)
public abstract class CapManipulationBehaviourBaseMixin<T> {
    @Shadow protected T targetCapability;

    @Inject(method = "findNewCapability", at = @At("RETURN"))
    private void onFindNewCapability(CallbackInfo ci) {
        if (targetCapability instanceof IItemHandler handler) {
            String className = handler.getClass().getName();
            // The class-name test leaves Create's own handlers unwrapped. The instanceof check
            // stops a handler that is already wrapped from being wrapped again.
            if (!className.startsWith("com.simibubi.create") && !(handler instanceof AggregateItemHandlerWrapper)) {
                this.targetCapability = (T) new AggregateItemHandlerWrapper(handler);
            }
        }
    }
}
