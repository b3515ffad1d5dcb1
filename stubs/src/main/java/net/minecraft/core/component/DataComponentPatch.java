// Stand-in for Minecraft 1.21.1's DataComponentPatch: the components a stack adds to its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> entries) {
    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
