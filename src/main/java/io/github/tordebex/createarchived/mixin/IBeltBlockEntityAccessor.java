/*
 * Invoker that lets mod code call the belt block entity's getInventory method by casting a
 * BeltBlockEntity to this interface; Mixin generates the method body.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = BeltBlockEntity.class, remap = false)
public interface IBeltBlockEntityAccessor {
    @Invoker(value = "getInventory", remap = false)
    BeltInventory createarchived$invokeGetInventory();
}
