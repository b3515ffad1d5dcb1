// Stand-in for Create 6.0's SmartBlockEntity: a synced block entity made of behaviours that tick, save and go with it.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends SyncedBlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();

    protected SmartBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** Behaviours are made on first use, after the subclass's fields are set. */
    private Map<BehaviourType<?>, BlockEntityBehaviour> behaviours() {
        if (behaviours.isEmpty()) {
            List<BlockEntityBehaviour> list = new ArrayList<>();
            addBehaviours(list);
            list.forEach(behaviour -> behaviours.put(behaviour.getType(), behaviour));
        }
        return behaviours;
    }

    public void tick() {
        behaviours().values().forEach(BlockEntityBehaviour::tick);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours().get(type);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        behaviours().values().forEach(behaviour -> behaviour.write(tag, registries, clientPacket));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        behaviours().values().forEach(behaviour -> behaviour.read(tag, registries, clientPacket));
    }

    /** Called when the block is broken, before the block entity is removed. */
    public void destroy() {
        behaviours().values().forEach(BlockEntityBehaviour::destroy);
    }
}
