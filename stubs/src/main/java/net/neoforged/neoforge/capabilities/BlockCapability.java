// Stand-in for NeoForge 21.1's BlockCapability: asks a block entity for a capability, by the providers registered for its class.
package net.neoforged.neoforge.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Map<Class<?>, BiFunction<BlockEntity, C, T>> providers = new LinkedHashMap<>();

    /** Stands for RegisterCapabilitiesEvent.registerBlockEntity. */
    @SuppressWarnings("unchecked")
    public <B extends BlockEntity> void registerBlockEntity(Class<B> type, BiFunction<B, C, T> provider) {
        providers.put(type, (BiFunction<BlockEntity, C, T>) provider);
    }

    /**
     * Providers are found by the block entity's Java class, and the first match wins. With no
     * block entity the result is null. NeoForge keys providers by block and BlockEntityType
     * instead.
     */
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (blockEntity == null) return null;
        for (Map.Entry<Class<?>, BiFunction<BlockEntity, C, T>> entry : providers.entrySet())
            if (entry.getKey().isInstance(blockEntity)) return entry.getValue().apply(blockEntity, context);
        return null;
    }
}
