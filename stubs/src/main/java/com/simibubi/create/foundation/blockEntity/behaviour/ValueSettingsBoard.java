// Stand-in for Create 6.0's ValueSettingsBoard: what the value panel of a behaviour shows (title, range, rows, formatter).
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ValueSettingsBoard(Component title, int maxValue, int milestoneInterval, List<Component> rows,
        ValueSettingsFormatter formatter) {
}
