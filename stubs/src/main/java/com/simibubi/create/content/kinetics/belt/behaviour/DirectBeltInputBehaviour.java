// Stand-in for Create 6.0's DirectBeltInputBehaviour: lets machines hand a stack straight onto a belt segment.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>();

    public DirectBeltInputBehaviour(SmartBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** Puts the stack on this segment through its item handler; returns what was not taken. */
    public ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate) {
        IItemHandler handler = getWorld().getCapability(Capabilities.ItemHandler.BLOCK, getPos(), side);
        return handler == null ? stack : handler.insertItem(0, stack, simulate);
    }
}
