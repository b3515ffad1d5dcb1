// Stand-in for Create 6.0's GoggleOverlayRenderer: the goggle overlay of the looked-at block, with its icon.
package com.simibubi.create.content.equipment.goggles;

import net.createmod.catnip.gui.element.GuiGameElement;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GoggleOverlayRenderer {
    /** The icon of the last overlay rendered; the stand-in draws nothing. */
    public static GuiGameElement.GuiRenderBuilder lastIcon;

    /** Renders the overlay of the block entity at pos, whose icon is its block's item. */
    public static void renderOverlay(Level level, BlockPos pos) {
        BlockEntity te = level.getBlockEntity(pos);
        if (te == null)
            return;
        lastIcon = GuiGameElement.of(new ItemStack(te.getBlockState().getBlock()));
    }
}
