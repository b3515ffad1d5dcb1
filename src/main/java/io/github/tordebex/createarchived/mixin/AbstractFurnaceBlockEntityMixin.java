/*
 * Makes furnace consumption respect aggregate stacks. When a stack carries an aggregate count, the
 * shrink call in the tick or burn logic lowers that count instead of the visible item count.
 */
package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin {

    @WrapOperation(method = { "serverTick", "burn" }, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"))
    private static void aggregateTransport$shrinkFurnaceStack(ItemStack stack, int amount, Operation<Void> original) {
        if (stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            // effectiveCount gives the whole aggregate total. For example, an aggregate of 10
            // shrunk by 1 leaves 9 in the component, with a visible count of 1.
            int totalCount = AggregateTransportHelper.effectiveCount(stack);
            if (totalCount > amount) {
                int remaining = totalCount - amount;
                stack.setCount(1);
                if (remaining > 1) {
                    stack.set(AggregateComponent.AGGREGATE_COUNT.get(), remaining);
                } else {
                    stack.remove(AggregateComponent.AGGREGATE_COUNT.get());
                }
                return;
            }
        }
        // Plain stacks, and aggregates whose total does not exceed the amount, take the normal
        // shrink.
        original.call(stack, amount);
    }
}
