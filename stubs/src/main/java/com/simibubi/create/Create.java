// Stand-in for Create 6.0's Create: the mod's main class, here only its shared random source.
package com.simibubi.create;

import net.minecraft.util.RandomSource;

public class Create {
    public static final RandomSource RANDOM = RandomSource.create();
}
