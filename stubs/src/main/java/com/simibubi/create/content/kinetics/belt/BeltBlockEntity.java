// Stand-in for Create 6.0's BeltBlockEntity: one segment of a belt; the controller segment holds the belt's items.
package com.simibubi.create.content.kinetics.belt;

import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;
import com.simibubi.create.content.kinetics.belt.transport.ItemHandlerBeltSegment;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public class BeltBlockEntity extends KineticBlockEntity {
    public int beltLength;
    public int index;
    protected BlockPos controller;
    protected BeltInventory inventory;
    protected IItemHandler itemHandler;

    static {
        Capabilities.ItemHandler.BLOCK.registerBlockEntity(BeltBlockEntity.class, (belt, side) -> belt.getItemHandler());
    }

    public BeltBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new DirectBeltInputBehaviour(this));
    }

    /** The controller ticks the belt's inventory; the stand-in moves no items. */
    @Override
    public void tick() {
        super.tick();
        if (isController())
            getInventory().tick();
    }

    public void setController(BlockPos controller) {
        this.controller = controller;
    }

    public boolean isController() {
        return worldPosition.equals(controller);
    }

    public BeltBlockEntity getControllerBE() {
        if (controller == null || level == null)
            return null;
        return level.getBlockEntity(controller) instanceof BeltBlockEntity belt ? belt : null;
    }

    /** The belt's items, held by the controller segment; null while no controller is found. */
    public BeltInventory getInventory() {
        if (!isController()) {
            BeltBlockEntity controllerBE = getControllerBE();
            return controllerBE == null ? null : controllerBE.getInventory();
        }
        if (inventory == null)
            inventory = new BeltInventory(this);
        return inventory;
    }

    /** This segment's slot of the belt, given to NeoForge's item handler capability. */
    protected IItemHandler getItemHandler() {
        BeltInventory inv = getInventory();
        if (itemHandler == null && inv != null)
            itemHandler = new ItemHandlerBeltSegment(inv, index);
        return itemHandler;
    }
}
