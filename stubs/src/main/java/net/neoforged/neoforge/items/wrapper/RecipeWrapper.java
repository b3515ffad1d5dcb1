// Stand-in for NeoForge 21.1's RecipeWrapper: an item handler seen as a recipe's input.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RecipeWrapper {
    protected final IItemHandlerModifiable inv;

    public RecipeWrapper(IItemHandlerModifiable inv) {
        this.inv = inv;
    }

    public ItemStack getItem(int slot) {
        return inv.getStackInSlot(slot);
    }
}
