// Stand-in for Create 6.0's InvManipulationBehaviour: inserts into and extracts from the item handler a block entity faces.
package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import java.util.function.Predicate;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.item.ItemHelper.ExtractionCountMode;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class InvManipulationBehaviour extends CapManipulationBehaviourBase<IItemHandler, InvManipulationBehaviour> {
    public static final BehaviourType<InvManipulationBehaviour> TYPE = new BehaviourType<>();

    public InvManipulationBehaviour(SmartBlockEntity be, Direction target) {
        super(be, target);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    protected BlockCapability<IItemHandler, Direction> capability() {
        return Capabilities.ItemHandler.BLOCK;
    }

    public ItemStack insert(ItemStack stack) {
        boolean simulate = simulateNext;
        simulateNext = false;
        // Nothing in this stub looks up the handler. Until a caller runs findNewCapability, this
        // returns the stack untouched. Create's behaviour finds the handler itself when it
        // initializes.
        if (targetCapability == null) return stack;
        return ItemHandlerHelper.insertItemStacked(targetCapability, stack, simulate);
    }

    /** Create's plain extract: one item kind from the slots in turn, up to the amount (-1: a stack); EXACTLY or nothing. */
    public ItemStack extract(ExtractionCountMode mode, int amount, Predicate<ItemStack> filter) {
        boolean simulate = simulateNext;
        simulateNext = false;
        if (targetCapability == null) return ItemStack.EMPTY;
        int wanted = amount == -1 ? 64 : amount;
        ItemStack found = pull(wanted, filter, true);
        if (mode == ExtractionCountMode.EXACTLY && found.getCount() < wanted) return ItemStack.EMPTY;
        return simulate ? found : pull(wanted, filter, false);
    }

    private ItemStack pull(int wanted, Predicate<ItemStack> filter, boolean simulate) {
        ItemStack extracted = ItemStack.EMPTY;
        for (int slot = 0; slot < targetCapability.getSlots() && extracted.getCount() < wanted; slot++) {
            ItemStack found = targetCapability.extractItem(slot, wanted - extracted.getCount(), true);
            if (found.isEmpty() || !filter.test(found)
                    || !extracted.isEmpty() && !ItemStack.isSameItemSameComponents(found, extracted)) continue;
            found = targetCapability.extractItem(slot, wanted - extracted.getCount(), simulate);
            extracted = extracted.isEmpty() ? found : extracted.copyWithCount(extracted.getCount() + found.getCount());
        }
        return extracted;
    }
}
