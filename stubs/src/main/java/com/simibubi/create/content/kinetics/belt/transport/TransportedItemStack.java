// Stand-in for Create 6.0's TransportedItemStack: a stack riding a belt, with its place and processing state.
package com.simibubi.create.content.kinetics.belt.transport;

import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class TransportedItemStack {
    public ItemStack stack;
    public float beltPosition;
    public float sideOffset;
    public int angle;
    public int insertedAt;
    public Direction insertedFrom = Direction.UP;
    public boolean locked;
    public boolean lockedExternally;
    public float prevBeltPosition;
    public float prevSideOffset;
    public FanProcessingType processedBy;
    public int processingTime;

    /**
     * The angle stays 0 here, while Create's constructor picks a random angle, or 180 for upright
     * items, and sets the side offset.
     */
    public TransportedItemStack(ItemStack stack) {
        this.stack = stack;
    }

    /** A new entry at the same place on the belt, with no processing state. */
    public TransportedItemStack getSimilar() {
        TransportedItemStack copy = new TransportedItemStack(stack.copy());
        copy.beltPosition = beltPosition;
        copy.insertedAt = insertedAt;
        copy.insertedFrom = insertedFrom;
        copy.prevBeltPosition = prevBeltPosition;
        copy.sideOffset = sideOffset;
        copy.prevSideOffset = prevSideOffset;
        return copy;
    }

    public TransportedItemStack copy() {
        TransportedItemStack copy = getSimilar();
        copy.angle = angle;
        copy.locked = locked;
        copy.lockedExternally = lockedExternally;
        copy.processedBy = processedBy;
        copy.processingTime = processingTime;
        return copy;
    }

    @Override
    public String toString() {
        return stack + "@" + beltPosition;
    }
}
