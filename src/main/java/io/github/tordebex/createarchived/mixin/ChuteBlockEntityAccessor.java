/*
 * Gives access to the chute's private inventory version tracker. The chute mixin resets it after
 * merging items and uses it to pause input scans until the source inventory changes.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.VersionedInventoryTrackerBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChuteBlockEntity.class)
public interface ChuteBlockEntityAccessor {
    @Accessor("invVersionTracker")
    VersionedInventoryTrackerBehaviour aggregateTransport$getInvVersionTracker();
}
