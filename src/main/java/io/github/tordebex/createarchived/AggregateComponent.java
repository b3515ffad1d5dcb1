package io.github.tordebex.createarchived;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data components of this mod. Both are saved with the stack and sent to clients, so an aggregate
 * survives a save and reaches the client intact.
 */
public class AggregateComponent {
    public static final DeferredRegister.DataComponents DATA_COMPONENT_TYPES =
            DeferredRegister.createDataComponents(CreateArchived.MODID);

    /** How many items one aggregated stack stands for. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> AGGREGATE_COUNT =
            DATA_COMPONENT_TYPES.registerComponentType("aggregate_count",
                    builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Press strikes an aggregate has already taken in LIGHT mode. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> AGGREGATE_HITS =
            DATA_COMPONENT_TYPES.registerComponentType("aggregate_hits",
                    builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
}
