/*
 * Replaces the crushing wheel's recipe step for aggregate inputs. Instead of processing the single
 * visible item, it rolls the recipe once per item in the aggregate, sums the results, and fills
 * the output slots. Plain inputs, and aggregates with no matching recipe or no level, fall through
 * to Create's own applyRecipe.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.ItemTally;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CrushingWheelControllerBlockEntity.class, remap = false)
public abstract class CrushingWheelControllerBlockEntityMixin {

    @Shadow
    public ProcessingInventory inventory;

    @Shadow
    protected abstract Optional<RecipeHolder<StandardProcessingRecipe<RecipeWrapper>>> findRecipe();

    @Inject(method = "applyRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$applyRecipe(CallbackInfo ci) {
        BlockEntity be = (BlockEntity) (Object) this;
        Level level = be.getLevel();
        ItemStack input = this.inventory.getStackInSlot(0);

        if (input == null || !input.has(AggregateComponent.AGGREGATE_COUNT.get()))
            return;

        int totalCount = input.get(AggregateComponent.AGGREGATE_COUNT.get());
        Optional<RecipeHolder<StandardProcessingRecipe<RecipeWrapper>>> recipe = findRecipe();
        if (recipe.isPresent() && level != null) {

            StandardProcessingRecipe<RecipeWrapper> recipeValue = recipe.get().value();

            ItemTally tally = new ItemTally();
            // Each roll is independent, so chance outputs are drawn per item. For example, a total
            // of 20 with a 25% bonus output gives around 5 extras, not all or none.
            for (int roll = 0; roll < totalCount; roll++) {
                recipeValue.rollResults(level.getRandom()).forEach(tally::add);
            }

            // The crafting remainder is scaled to the whole aggregate. For example, one remainder
            // per item across 20 items gives 20.
            if (input.hasCraftingRemainingItem()) {
                ItemStack remainder = input.getCraftingRemainingItem();
                remainder.setCount(remainder.getCount() * totalCount);
                tally.add(remainder);
            }

            List<ItemStack> list = tally.toStacks();
            // Clearing also removes the input in slot 0. Results are placed from slot 1 onward,
            // and stacks beyond the last slot are not placed.
            this.inventory.clear();
            int slotIndex = 1;
            for (ItemStack resultStack : list) {
                if (slotIndex >= this.inventory.getSlots())
                    break;
                this.inventory.setStackInSlot(slotIndex++, resultStack);
            }
            ci.cancel();
        }
    }
}
