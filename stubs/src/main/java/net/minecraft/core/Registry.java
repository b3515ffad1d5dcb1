// Stand-in for Minecraft 1.21.1's Registry: ids to values and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    /**
     * Duplicates silently overwrite here; Minecraft's registries throw on a duplicate key.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.byKey.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byKey.get(id);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byKey.containsKey(id);
    }
}
