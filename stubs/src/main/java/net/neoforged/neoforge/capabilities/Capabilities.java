// Stand-in for NeoForge 21.1's Capabilities: the item handler capability, with the vanilla chest's provider.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>();

        static {
            BLOCK.registerBlockEntity(ChestBlockEntity.class, (chest, side) -> chest.inventory);
        }
    }
}
