// Stand-in for Create 6.0's FanProcessingType: what a fan does to items it blows through (smoking, washing...).
package com.simibubi.create.content.kinetics.fan.processing;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface FanProcessingType {
    boolean canProcess(ItemStack stack, Level level);

    /** The results of processing the stack, or null when nothing comes of it. */
    List<ItemStack> process(ItemStack stack, Level level);
}
