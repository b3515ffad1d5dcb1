// Stand-in for Create 6.0's GuiGameElement (in its Catnip library): builds an item drawn in a screen.
package net.createmod.catnip.gui.element;

import net.minecraft.world.item.ItemStack;

public class GuiGameElement {
    public static GuiRenderBuilder of(ItemStack stack) {
        return new GuiRenderBuilder(stack);
    }

    public static class GuiRenderBuilder {
        public final ItemStack stack;

        GuiRenderBuilder(ItemStack stack) {
            this.stack = stack;
        }
    }
}
