/*
 * Packs many identical items into one item carrying an aggregate count component, and unpacks such
 * stacks back into ordinary chunks when inserting into an inventory. effectiveCount and
 * areItemsEqual let callers treat packed and plain stacks alike, while chuteLimit and canMerge
 * decide how far plain stacks may build up in a chute. Handlers are classified by matching
 * fragments of their class names rather than by type.
 */
package io.github.tordebex.createarchived;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Helpers for detecting Create transport handlers and for packing, unpacking
 * and inserting aggregated item stacks.
 */

public class AggregateTransportHelper {
    /**
     * Upper bound for a chute buffer; chuteLimit clamps the configured aggregate amount to this.
     */
    public static final int MAX_PERSISTED_COUNT = 99;
    private static final String CREATE_PACKAGE = "com.simibubi.create.";

    /**
     * Checks whether the handler's class name belongs to a Create transport handler that understands aggregates.
     */
    public static boolean isAggregateAwareHandler(IItemHandler handler) {
        // Matches on the runtime class name, so any class under Create's package whose name
        // contains one of these fragments qualifies, inner classes included.
        String className = handler.getClass().getName();
        return className.startsWith(CREATE_PACKAGE) && (
                className.contains("Belt") ||
                        className.contains("Chute") ||
                        className.contains("Funnel") ||
                        className.contains("TransportedItemStackHandler")
        );
    }

    /**
     * Narrower than isAggregateAwareHandler: names matching only Chute or Funnel are excluded.
     */
    public static boolean isBeltHandler(IItemHandler handler) {
        String className = handler.getClass().getName();
        return className.startsWith(CREATE_PACKAGE) &&
                (className.contains("Belt") || className.contains("TransportedItemStackHandler"));
    }

    // =========================================================================
    // Pack / Unpack
    // =========================================================================

    public static ItemStack pack(Item item, int count) {
        ItemStack stack = new ItemStack(item, 1);
        // A count of 0 or 1 leaves the stack plain, so pack(item, 1) yields an ordinary single
        // item.
        if (count > 1) {
            stack.set(AggregateComponent.AGGREGATE_COUNT.get(), count);
        }
        return stack;
    }

    public static boolean isAggregated(ItemStack stack) {
        return stack.has(AggregateComponent.AGGREGATE_COUNT.get());
    }

    public static int effectiveCount(ItemStack stack) {
        Integer aggregateCount = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
        // The component counts items per stack entry, so it is multiplied by the stack count: a
        // component of 50 on a stack of 2 means 100 items.
        return aggregateCount != null ? aggregateCount * stack.getCount() : stack.getCount();
    }

    public static int chuteLimit(ItemStack stack) {
        // Unstackable items never build up past one; otherwise aggregateAmount 64 gives 64 and 500
        // is clamped to 99.
        if (stack.getMaxStackSize() <= 1) return 1;
        return Math.min(AggregateConfig.aggregateAmount(), MAX_PERSISTED_COUNT);
    }

    public static boolean canMerge(ItemStack held, ItemStack incoming) {
        if (held.isEmpty() || incoming.isEmpty()) return false;
        // Only plain stacks are merged; a packed stack on either side refuses the merge.
        if (isAggregated(held) || isAggregated(incoming)) return false;
        // With a limit of 64, held 60 plus incoming 10 makes 70 and is refused.
        return areItemsEqual(held, incoming)
                && held.getCount() + incoming.getCount() <= chuteLimit(held);
    }

    /**
     * Unpacks an item carrying aggregate_count and inserts it into the target inventory.
     * @return the remainder that could not be inserted (may still carry an aggregate count)
     */
    public static ItemStack insertAndUnpack(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (!isAggregated(stack))
            return ItemHandlerHelper.insertItemStacked(inventory, stack, simulate);

        // totalCount is every item the packed stack stands for; singleItem, without the component,
        // is the template for each chunk.
        int totalCount = effectiveCount(stack);
        ItemStack singleItem = stack.copy();
        singleItem.remove(AggregateComponent.AGGREGATE_COUNT.get());

        // Simulation
        int remaining = simulate
                ? simulateRemaining(inventory, singleItem, totalCount)
                : totalCount;

        // Actual insertion (no simulation)
        while (!simulate && remaining > 0) {
            // Chunks never exceed the item's max stack size, so insertItemStacked only ever sees
            // ordinary stacks.
            int toInsert = Math.min(remaining, singleItem.getMaxStackSize());
            ItemStack chunk = singleItem.copyWithCount(toInsert);
            ItemStack rest = ItemHandlerHelper.insertItemStacked(inventory, chunk, simulate);
            int actuallyInserted = toInsert - rest.getCount();

            // Stops once a chunk is refused entirely; otherwise the loop would retry the same
            // chunk forever.
            if (actuallyInserted == 0) break;

            remaining -= actuallyInserted;
        }

        // Remaining may need reaggregating
        if (remaining == 0) {
            return ItemStack.EMPTY;
        } else if (remaining <= singleItem.getMaxStackSize()) {
            // Remainder fits in a normal stack and doesn't need to be reaggregated
            return singleItem.copyWithCount(remaining);
        } else {
            // Example: 200 items with max stack 64 and 100 accepted leaves 100, above 64, so one
            // item carrying 100 is returned; had 150 been accepted, the plain stack of 50 above
            // would be returned.
            ItemStack ret = singleItem.copyWithCount(1);
            ret.set(AggregateComponent.AGGREGATE_COUNT.get(), remaining);
            return ret;
        }
    }

    // Simulation, returning the number of items that don't get inserted
    private static int simulateRemaining(IItemHandler inventory, ItemStack singleItem, int totalCount) {
        int remaining = totalCount;
        // Simulated inserts leave the inventory unchanged, so each slot is probed with a fresh
        // chunk of what is still unplaced, stopping early once nothing remains.
        for (int i = 0; i < inventory.getSlots() && remaining > 0; i++) {
            ItemStack chunk = singleItem.copyWithCount(Math.min(remaining, singleItem.getMaxStackSize()));
            ItemStack rest = inventory.insertItem(i, chunk, true);
            remaining -= (chunk.getCount() - rest.getCount());
        }
        return remaining;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "DataFlowIssue"})
    public static boolean areItemsEqual(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        if (a.getItem() != b.getItem()) return false;
        // The copies are stripped of the aggregate component so stacks differing only in packed
        // count compare equal, and the caller's stacks are not modified.
        ItemStack copyA = a.copy();
        ItemStack copyB = b.copy();
        copyA.remove(AggregateComponent.AGGREGATE_COUNT.get());
        copyB.remove(AggregateComponent.AGGREGATE_COUNT.get());
        return ItemStack.isSameItemSameComponents(copyA, copyB);
    }

    public static ItemStack packAndInsert(IItemHandler inventory, ItemStack stack, boolean simulate) {
        // Only plain stacks at or above minAggregateAmount are packed; packed stacks and smaller
        // ones are inserted as they are.
        if (stack.getCount() >= AggregateConfig.minAggregateAmount()
                && !isAggregated(stack)) {
            ItemStack packed = stack.copyWithCount(1);
            packed.set(AggregateComponent.AGGREGATE_COUNT.get(), stack.getCount());
            // The packed item has a count of one, so the remainder is either empty or the whole
            // packed item; on refusal the original plain stack is handed back, meaning none of it
            // went in.
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(inventory, packed, simulate);
            // Empty remainder means the packed stack was fully accepted
            return remainder.isEmpty() ? ItemStack.EMPTY : stack;
        }
        return ItemHandlerHelper.insertItemStacked(inventory, stack, simulate);
    }

}
