package io.github.tordebex.createarchived;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Adds up processing results by item and components, so that many rolls come out as few stacks.
 */
public class ItemTally {
    /** One plain single item per kind, in the order the kinds first appeared. */
    private final List<ItemStack> kinds = new ArrayList<>();
    private final List<Integer> totals = new ArrayList<>();

    /** Counts the stack at its effective count; an aggregated result adds its whole aggregate. */
    public void add(ItemStack stack) {
        if (stack.isEmpty())
            return;
        ItemStack kind = stack.copyWithCount(1);
        kind.remove(AggregateComponent.AGGREGATE_COUNT.get());
        int count = AggregateTransportHelper.effectiveCount(stack);
        for (int i = 0; i < kinds.size(); i++) {
            if (ItemStack.isSameItemSameComponents(kinds.get(i), kind)) {
                totals.set(i, totals.get(i) + count);
                return;
            }
        }
        kinds.add(kind);
        totals.add(count);
    }

    /**
     * One stack per kind: a single item stays plain and more become one aggregate. Unstackable
     * items are handed out one stack per item.
     */
    public List<ItemStack> toStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            ItemStack kind = kinds.get(i);
            int total = totals.get(i);
            if (kind.getMaxStackSize() <= 1) {
                for (int n = 0; n < total; n++)
                    stacks.add(kind.copy());
            } else {
                ItemStack stack = kind.copy();
                if (total > 1)
                    stack.set(AggregateComponent.AGGREGATE_COUNT.get(), total);
                stacks.add(stack);
            }
        }
        return stacks;
    }
}
