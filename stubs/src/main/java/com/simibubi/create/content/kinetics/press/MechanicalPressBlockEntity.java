// Stand-in for Create 6.0's MechanicalPressBlockEntity: the press, with one pressing recipe (iron ingot to iron sheet).
package com.simibubi.create.content.kinetics.press;

import java.util.List;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalPressBlockEntity extends KineticBlockEntity implements PressingBehaviour.PressingBehaviourSpecifics {

    public MechanicalPressBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new PressingBehaviour(this));
    }

    public PressingBehaviour getPressingBehaviour() {
        return (PressingBehaviour) getBehaviour(BeltProcessingBehaviour.TYPE);
    }

    /** Presses one item of the input (bulk pressing is off by default) into its result. */
    @Override
    public boolean tryProcessOnBelt(TransportedItemStack input, List<ItemStack> outputList, boolean simulate) {
        if (!input.stack.is(Items.IRON_INGOT))
            return false;
        if (!simulate)
            outputList.add(new ItemStack(AllItems.IRON_SHEET));
        return true;
    }
}
