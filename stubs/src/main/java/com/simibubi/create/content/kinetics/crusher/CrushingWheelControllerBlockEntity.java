// Stand-in for Create 6.0's CrushingWheelControllerBlockEntity: crushes the stack in its input slot by recipe.
package com.simibubi.create.content.kinetics.crusher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class CrushingWheelControllerBlockEntity extends SmartBlockEntity {
    /** The crushing recipes the stand-in knows; Create reads them from its data pack. */
    private static final List<RecipeHolder<StandardProcessingRecipe<RecipeWrapper>>> CRUSHING = List.of(
            new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("create", "crushing/obsidian"),
                    new StandardProcessingRecipe<>(Items.OBSIDIAN, List.of(
                            new StandardProcessingRecipe.Output(new ItemStack(AllItems.POWDERED_OBSIDIAN), 1f),
                            new StandardProcessingRecipe.Output(new ItemStack(Items.OBSIDIAN), .75f)))));

    public ProcessingInventory inventory = new ProcessingInventory();
    private final RecipeWrapper wrapper = new RecipeWrapper(inventory);

    public CrushingWheelControllerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** The stand-in has no wheels turning: what lies in the input slot is crushed on the next tick. */
    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide && !inventory.getStackInSlot(0).isEmpty()) applyRecipe();
    }

    protected Optional<RecipeHolder<StandardProcessingRecipe<RecipeWrapper>>> findRecipe() {
        return CRUSHING.stream().filter(recipe -> recipe.value().matches(wrapper, level)).findFirst();
    }

    /** Rolls the recipe once for each item of the input stack and puts the results into slots 1 upward. */
    private void applyRecipe() {
        Optional<RecipeHolder<StandardProcessingRecipe<RecipeWrapper>>> recipe = findRecipe();
        List<ItemStack> list = new ArrayList<>();
        if (recipe.isPresent()) {
            int rolls = inventory.getStackInSlot(0).getCount();
            inventory.clear();
            for (int roll = 0; roll < rolls; roll++)
                recipe.get().value().rollResults(level.getRandom()).forEach(stack -> addToList(stack, list));
            for (int slot = 0; slot < list.size() && slot + 1 < inventory.getSlots(); slot++)
                inventory.setStackInSlot(slot + 1, list.get(slot));
        } else {
            inventory.clear();
        }
    }

    /** As Create's ItemHelper.addToList: merges into stacks of the same item up to their size. */
    private static void addToList(ItemStack stack, List<ItemStack> list) {
        for (ItemStack existing : list) {
            if (!ItemStack.isSameItemSameComponents(existing, stack)) continue;
            int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
            existing.grow(moved);
            stack.shrink(moved);
            if (stack.isEmpty()) return;
        }
        list.add(stack);
    }
}
