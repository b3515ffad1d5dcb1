// Stand-in for Create 6.0's AllFanProcessingTypes: the fan types, here smoking and splashing (washing) with one recipe each.
package com.simibubi.create.content.kinetics.fan.processing;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class AllFanProcessingTypes {
    public static final SmokingType SMOKING = new SmokingType();
    public static final SplashingType SPLASHING = new SplashingType();

    /** Smoking: raw beef into steak, one for one. */
    public static class SmokingType implements FanProcessingType {
        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            return stack.is(Items.BEEF);
        }

        @Override
        public List<ItemStack> process(ItemStack stack, Level level) {
            return canProcess(stack, level) ? List.of(new ItemStack(Items.COOKED_BEEF, stack.getCount())) : null;
        }
    }

    /** Washing: gravel gives flint with a 25 % chance per item. */
    public static class SplashingType implements FanProcessingType {
        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            return stack.is(Items.GRAVEL);
        }

        @Override
        public List<ItemStack> process(ItemStack stack, Level level) {
            if (!canProcess(stack, level))
                return null;
            int flint = 0;
            for (int i = 0; i < stack.getCount(); i++)
                if (level.getRandom().nextFloat() < .25f)
                    flint++;
            return flint == 0 ? List.of() : List.of(new ItemStack(Items.FLINT, flint));
        }
    }
}
