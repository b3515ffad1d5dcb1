/*
 * Gives each drill block entity its own buffer of one item type and a count, reachable through the
 * accessor interface so that other code can read and update it; the fields start at null and 0,
 * and these methods only store and return values, with nothing tying the count to the item.
 */
package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.IDrillBufferAccessor;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(targets = "com.simibubi.create.content.kinetics.drill.DrillBlockEntity")
public class DrillBlockEntityMixin implements IDrillBufferAccessor {
    @Unique private Item createarchived$accumulatedItem = null;
    @Unique private int createarchived$accumulatedCount = 0;

    @Override
    public Item createarchived$getAccumulatedItem() {
        return createarchived$accumulatedItem;
    }

    @Override
    public void createarchived$setAccumulatedItem(Item item) {
        this.createarchived$accumulatedItem = item;
    }

    @Override
    public int createarchived$getAccumulatedCount() {
        return createarchived$accumulatedCount;
    }

    @Override
    public void createarchived$setAccumulatedCount(int count) {
        this.createarchived$accumulatedCount = count;
    }
}
