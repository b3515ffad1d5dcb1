// Stand-in for Create 6.0's BeltInventory: the items on a belt, held by its controller segment.
package com.simibubi.create.content.kinetics.belt.transport;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;

public class BeltInventory {
    final BeltBlockEntity belt;
    private final List<TransportedItemStack> items = new ArrayList<>();
    final List<TransportedItemStack> toRemove = new ArrayList<>();

    public BeltInventory(BeltBlockEntity belt) {
        this.belt = belt;
    }

    /** Takes off the items queued for removal; the stand-in does not move items along. */
    public void tick() {
        if (toRemove.isEmpty())
            return;
        items.removeAll(toRemove);
        toRemove.clear();
        belt.notifyUpdate();
    }

    public boolean canInsertAt(int segment) {
        return getStackAtOffset(segment) == null;
    }

    /** Puts the item on the belt, keeping the list in belt position order. */
    public void addItem(TransportedItemStack newStack) {
        int i = 0;
        while (i < items.size() && items.get(i).beltPosition < newStack.beltPosition)
            i++;
        items.add(i, newStack);
    }

    /** The item on the given segment, leaving out those queued for removal. */
    public TransportedItemStack getStackAtOffset(int offset) {
        for (TransportedItemStack stack : items)
            if (!toRemove.contains(stack) && stack.beltPosition > offset && stack.beltPosition <= offset + 1)
                return stack;
        return null;
    }

    public List<TransportedItemStack> getTransportedItems() {
        return items;
    }
}
