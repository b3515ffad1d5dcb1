// Stand-in for Create 6.0's StandardProcessingRecipe: one ingredient into outputs that each come with a chance.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class StandardProcessingRecipe<T extends RecipeWrapper> {
    public record Output(ItemStack stack, float chance) {
    }

    private final Item ingredient;
    private final List<Output> results;

    public StandardProcessingRecipe(Item ingredient, List<Output> results) {
        this.ingredient = ingredient;
        this.results = results;
    }

    public boolean matches(T input, Level level) {
        return input.getItem(0).is(ingredient);
    }

    /** The outputs of processing one item: each output comes out with its chance. */
    public List<ItemStack> rollResults(RandomSource random) {
        List<ItemStack> rolled = new ArrayList<>();
        for (Output output : results)
            if (output.chance() >= 1 || random.nextFloat() < output.chance())
                rolled.add(output.stack().copy());
        return rolled;
    }
}
