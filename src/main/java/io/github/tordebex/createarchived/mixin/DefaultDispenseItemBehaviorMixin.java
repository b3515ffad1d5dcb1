/*
 * Makes a dispenser's default behaviour take one item at a time from a stack that carries an
 * aggregate count, instead of using up the whole stack. Both hooks run before the vanilla method.
 * When the effective count is above one, they lower the stored count by one, keep the stack's own
 * count at 1 and return that same stack so the dispenser keeps it. Otherwise the vanilla method
 * runs unchanged. Once only one item is left, the count component is removed, so a plain single
 * stack remains.
 */
package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DefaultDispenseItemBehavior.class)
public abstract class DefaultDispenseItemBehaviorMixin {

    /**
     * Mixin binds this shadow to the target's static spawner, so the empty body never runs and the
     * call below reaches the vanilla method.
     */
    @Shadow
    public static void spawnItem(Level level, ItemStack stack, int speed, Direction side, Position pos) {
    }

    /**
     * Used below to place a remainder, such as an emptied container, back into the dispenser or
     * throw it out.
     */
    @Shadow
    protected abstract void addToInventoryOrDispense(BlockSource source, ItemStack stack);

    /**
     * Because the injection can cancel, setting a return value on cir skips the vanilla body.
     */
    @Inject(
            method = "execute",
            at = @At("HEAD"),
            cancellable = true
    )
    private void aggregateTransport$execute(
            BlockSource source,
            ItemStack stack,
            CallbackInfoReturnable<ItemStack> cir) {

        // Stacks without the component fall through to vanilla handling, and so do aggregates
        // whose effective count is 1 or less.
        if (stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            int totalCount = AggregateTransportHelper.effectiveCount(stack);

            if (totalCount > 1) {
                Direction direction = source.state().getValue(DispenserBlock.FACING);
                Position position = DispenserBlock.getDispensePosition(source);

                // Dispense a single item of the aggregated stack
                ItemStack stackToDispense = stack.copy();
                // The copy loses the component, so the thrown entity is an ordinary single item.
                stackToDispense.remove(AggregateComponent.AGGREGATE_COUNT.get());
                stackToDispense.setCount(1);

                int remaining = totalCount - 1;
                stack.setCount(1);
                // For example, a total of 3 leaves 2, which is stored back as the count; a total
                // of 2 leaves 1, so the component is removed and the stack becomes a plain single
                // item.
                if (remaining > 1) {
                    stack.set(AggregateComponent.AGGREGATE_COUNT.get(), remaining);
                } else {
                    stack.remove(AggregateComponent.AGGREGATE_COUNT.get());
                }

                spawnItem(source.level(), stackToDispense, 6, direction, position);

                cir.setReturnValue(stack); // Return exactly the modified stack instance
            }
        }
    }

    /**
     * Handles a dispense that uses up one item and may leave a remainder: for an aggregate it
     * takes one from the stored count instead of shrinking the stack.
     */
    @Inject(
            method = "consumeWithRemainder",
            at = @At("HEAD"),
            cancellable = true
    )
    private void aggregateTransport$consumeWithRemainder(
            BlockSource source,
            ItemStack stack,
            ItemStack remainder,
            CallbackInfoReturnable<ItemStack> cir) {

        if (stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            int totalCount = AggregateTransportHelper.effectiveCount(stack);

            if (totalCount > 1) {
                int remaining = totalCount - 1;
                stack.setCount(1);
                if (remaining > 1) {
                    stack.set(AggregateComponent.AGGREGATE_COUNT.get(), remaining);
                } else {
                    stack.remove(AggregateComponent.AGGREGATE_COUNT.get());
                }

                if (!remainder.isEmpty()) {
                    this.addToInventoryOrDispense(source, remainder);
                }

                cir.setReturnValue(stack);
            }
        }
    }
}
