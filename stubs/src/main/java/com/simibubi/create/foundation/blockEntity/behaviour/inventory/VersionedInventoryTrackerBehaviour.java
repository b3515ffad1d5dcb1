// Stand-in for Create 6.0's VersionedInventoryTrackerBehaviour: remembers an inventory found unchanged, so it is not scanned again until it changes.
package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class VersionedInventoryTrackerBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<VersionedInventoryTrackerBehaviour> TYPE = new BehaviourType<>();

    private IItemHandler ignored;
    private int ignoredVersion;

    public VersionedInventoryTrackerBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void reset() {
        ignored = null;
    }

    /** True while the handler is the one awaited and its contents are as they were. */
    public boolean stillWaiting(IItemHandler handler) {
        return handler == ignored && version(handler) == ignoredVersion;
    }

    public void awaitNewVersion(IItemHandler handler) {
        ignored = handler;
        ignoredVersion = version(handler);
    }

    /** Stands for Create's version counter: a hash of what each slot holds. */
    private static int version(IItemHandler handler) {
        int hash = 1;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            hash = 31 * (31 * (31 * hash + System.identityHashCode(stack.getItem())) + stack.getCount())
                    + stack.getComponentsPatch().hashCode();
        }
        return hash;
    }
}
