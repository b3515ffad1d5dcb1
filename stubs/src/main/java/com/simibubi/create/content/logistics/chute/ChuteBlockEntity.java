// Stand-in for Create 6.0's ChuteBlockEntity: a chute that pulls from the inventory above and passes its one stack down.
package com.simibubi.create.content.logistics.chute;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.VersionedInventoryTrackerBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class ChuteBlockEntity extends SmartBlockEntity {
    static {
        Capabilities.ItemHandler.BLOCK.registerBlockEntity(ChuteBlockEntity.class, (chute, side) -> chute.itemHandler);
    }

    public ItemStack item = ItemStack.EMPTY;
    /** Where the item sits, 0 at the bottom to 1 at the top; the stand-in moves no item along the chute. */
    private float itemPosition;
    private final VersionedInventoryTrackerBehaviour invVersionTracker = new VersionedInventoryTrackerBehaviour(this);
    private final ChuteItemHandler itemHandler = new ChuteItemHandler(this);

    public ChuteBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(invVersionTracker);
    }

    /** On the server: an empty chute takes from the inventory above, a full one passes its item down. */
    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;
        if (item.isEmpty())
            handleInput(level.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition.above(), Direction.DOWN), 1);
        else if (handleDownwardOutput(true))
            handleDownwardOutput(false);
    }

    /** Takes the first stack that the chute accepts, or waits until the inventory changes. */
    private void handleInput(IItemHandler inv, float startLocation) {
        if (inv == null || !canActivate() || invVersionTracker.stillWaiting(inv)) return;
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            ItemStack found = inv.extractItem(slot, 64, true);
            if (!found.isEmpty() && canAcceptItem(found)) {
                setItem(inv.extractItem(slot, 64, false), startLocation);
                return;
            }
        }
        invVersionTracker.awaitNewVersion(inv);
    }

    /** Inserts the item into the inventory below and keeps the rest; true when something moved. */
    private boolean handleDownwardOutput(boolean simulate) {
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition.below(), Direction.UP);
        if (below == null || !canActivate()) return false;
        ItemStack held = item;
        ItemStack remainder = ItemHandlerHelper.insertItemStacked(below, held, simulate);
        if (!simulate) setItem(remainder, itemPosition);
        return remainder.getCount() != held.getCount();
    }

    /** The same upward, for an item that a fan lifts; nothing in the stand-in lifts one. */
    private boolean handleUpwardOutput(boolean simulate) {
        IItemHandler above = level.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition.above(), Direction.DOWN);
        if (above == null || !canActivate()) return false;
        ItemStack held = item;
        ItemStack remainder = ItemHandlerHelper.insertItemStacked(above, held, simulate);
        if (!simulate) setItem(remainder, itemPosition);
        return remainder.getCount() != held.getCount();
    }

    /** Create's plain rule: only an empty chute takes an item. */
    protected boolean canAcceptItem(ItemStack stack) {
        return item.isEmpty();
    }

    /** A plain chute is always active; a smart chute is not while powered. */
    protected boolean canActivate() {
        return true;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        setItem(stack, itemPosition);
    }

    public void setItem(ItemStack stack, float insertionPos) {
        item = stack;
        itemPosition = insertionPos;
        invVersionTracker.reset();
        if (level != null && !level.isClientSide) notifyUpdate();
    }
}
