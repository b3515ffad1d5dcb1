package io.github.tordebex.createarchived;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * IItemHandler wrapper that transparently decompresses aggregated items on insert.
 *
 * Wrap the target handler with this before passing it to insertion helpers
 * so aggregates are unpacked before reaching the regular insertion path.
 */
public class AggregateItemHandlerWrapper implements IItemHandler {

    /**
     * Every call reaches this handler. Only insertItem and isItemValid look at the aggregate
     * component.
     */
    private final IItemHandler target;

    public AggregateItemHandlerWrapper(IItemHandler target) {
        this.target = target;
    }

    @Override
    public int getSlots() {
        return target.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return target.getStackInSlot(slot);
    }

    /**
     * Insert items into the target handler. If the stack is aggregated,
     * decompress it first (in chunks of up to the max stack size) so regular code can handle it.
     *
     * @return The remainder ItemStack, or ItemStack.EMPTY if all was consumed
     */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !hasAggregateCount(stack)) {
            return target.insertItem(slot, stack, simulate);
        }

        int aggregateCount = AggregateTransportHelper.effectiveCount(stack);
        // A component whose count is zero or less carries no extra items, so the stack is stripped
        // of it and inserted as an ordinary one.
        if (aggregateCount <= 0) {
            ItemStack cleanStack = stack.copy();
            removeAggregateCount(cleanStack);
            return target.insertItem(slot, cleanStack, simulate);
        }
        ItemStack baseStack = stack.copy();
        removeAggregateCount(baseStack);
        // Strategy: Insert as much as possible, one chunk at a time.
        // If the target stops accepting, repack the remaining count into a single aggregate stack
        // and return that as the remainder.

        int remainingToInsert = aggregateCount;
        int insertedCount = 0;
        // Chunks never exceed the item's max stack size. For example, an aggregate of 150 of a
        // 64-stack item is offered as 64, 64 and then 22.
        int maxStack = baseStack.getMaxStackSize();

        while (remainingToInsert > 0) {
            // Determine batch size (up to maxStack, or remaining)
            int insertAmount = Math.min(remainingToInsert, maxStack);
            ItemStack chunk = baseStack.copyWithCount(insertAmount);

            ItemStack remainderChunk = target.insertItem(slot, chunk, simulate);

            int inserted = insertAmount - remainderChunk.getCount();
            if (inserted > 0) {
                remainingToInsert -= inserted;
                insertedCount += inserted;
                // A simulation stops after the first accepted chunk, so the simulated remainder
                // can report more left over than a real insert would.
                if (simulate) break; // Good enough for simulation
            } else {
                // nothing inserted, can't add more to this slot
                break;
            }
        }

        if (insertedCount <= 0) {
            // The original stack is returned unchanged so the caller can route it somewhere else.
            return stack;
        } else if (remainingToInsert == 0) {
            return ItemStack.EMPTY;
        } else {
            // partial insertion, but not full, and not zero
            // repack the remaining stack onto a single item
            ItemStack resultAggregated = stack.copy();
            setAggregateCount(resultAggregated, remainingToInsert);
            resultAggregated.setCount(1);
            return resultAggregated;
        }
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return target.extractItem(slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        return target.getSlotLimit(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack)
    {
        // Validity is judged on the plain item, so the target never sees the component.
        if (hasAggregateCount(stack)) {
            ItemStack baseStack = stack.copy();
            removeAggregateCount(baseStack);
            return target.isItemValid(slot, baseStack);
        }
        return target.isItemValid(slot, stack);
    }

    // Helper methods for aggregate component access

    public static boolean hasAggregateCount(ItemStack stack) {
        return stack.has(AggregateComponent.AGGREGATE_COUNT.get());
    }

    public static int getAggregateCount(ItemStack stack) {
        return stack.getOrDefault(AggregateComponent.AGGREGATE_COUNT.get(), 0);
    }

    public static void removeAggregateCount(ItemStack stack) {
        stack.remove(AggregateComponent.AGGREGATE_COUNT.get());
    }

    public static void setAggregateCount(ItemStack stack, int count) {
        stack.set(AggregateComponent.AGGREGATE_COUNT.get(), count);
    }
}
