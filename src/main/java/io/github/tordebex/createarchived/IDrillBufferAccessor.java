package io.github.tordebex.createarchived;

import net.minecraft.world.item.Item;

/**
 * Bridge interface giving read and write access to a drill's accumulated item buffer.
 */
public interface IDrillBufferAccessor {
    /**
     * The createarchived$ prefix keeps these methods from clashing with members of the class they
     * are added to.
     */
    Item createarchived$getAccumulatedItem();
    void createarchived$setAccumulatedItem(Item item);
    int createarchived$getAccumulatedCount();
    void createarchived$setAccumulatedCount(int count);
}
