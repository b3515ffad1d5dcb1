// Stand-in for Minecraft 1.21.1's DirectionProperty: a block state value that is a facing.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name) {
        super(name);
    }
}
