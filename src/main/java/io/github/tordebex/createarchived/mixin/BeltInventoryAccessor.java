/*
 * Exposes two private fields of Create's belt inventory as getters: the list of transported stacks
 * waiting for removal and the owning belt block entity. Callers reach them by casting the
 * inventory to this interface.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "com.simibubi.create.content.kinetics.belt.transport.BeltInventory", remap = false)
public interface BeltInventoryAccessor {
    @Accessor(value = "toRemove", remap = false)
    List<TransportedItemStack> createarchived$getToRemove();

    @Accessor(value = "belt", remap = false)
    BeltBlockEntity createarchived$getBelt();
}
