// Stand-in for Minecraft 1.21.1's ShulkerBoxBlock: a box that keeps its contents when it is broken.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlock extends Block implements EntityBlock {
    public ShulkerBoxBlock() {
        super(() -> Items.SHULKER_BOX);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShulkerBoxBlockEntity(pos, state);
    }

    @Override
    protected List<ItemStack> getDrops(BlockEntity blockEntity) {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        // Only the contents go onto the drop; vanilla's loot table also copies the box's custom
        // name and lock.
        if (blockEntity instanceof ShulkerBoxBlockEntity shulker)
            box.set(DataComponents.CONTAINER, shulker.getContents());
        return List.of(box);
    }
}
