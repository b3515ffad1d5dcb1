// Stand-in for Create 6.0's CapManipulationBehaviourBase: a behaviour that finds and uses a capability of the block it faces.
package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class CapManipulationBehaviourBase<T, S extends CapManipulationBehaviourBase<?, ?>> extends BlockEntityBehaviour {
    /** Stands for Create's InterfaceProvider: the side of the block entity that the target lies on. */
    protected final Direction target;
    protected T targetCapability;
    protected boolean simulateNext;

    protected CapManipulationBehaviourBase(SmartBlockEntity be, Direction target) {
        super(be);
        this.target = target;
    }

    protected abstract BlockCapability<T, Direction> capability();

    @SuppressWarnings("unchecked")
    public S simulate() {
        simulateNext = true;
        return (S) this;
    }

    public T getInventory() {
        return targetCapability;
    }

    /** Looks up the capability of the block entity on the target side, through its facing face. */
    public void findNewCapability() {
        targetCapability = getWorld().getCapability(capability(), getPos().relative(target), target.getOpposite());
    }
}
