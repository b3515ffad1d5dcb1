/*
 * When an item entity is given an aggregate stack, the stack turns back into plain items. The
 * entity keeps up to one full stack, and on the server extra item entities at the same position
 * and velocity take the rest in full-stack chunks.
 */
package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    @Inject(method = "setItem", at = @At("HEAD"))
    private void aggregateTransport$unpackOnDrop(ItemStack stack, CallbackInfo ci) {
        if (stack != null && stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            ItemEntity self = (ItemEntity) (Object) this;
            int total = AggregateTransportHelper.effectiveCount(stack);
            stack.remove(AggregateComponent.AGGREGATE_COUNT.get());

            // Example: a total of 150 with max 64 leaves 64 here, then spawns entities of 64 and
            // 22; a total at or below 64 spawns none. On the client only the count changes.
            int maxStack = stack.getMaxStackSize();
            stack.setCount(Math.min(total, maxStack));

            Level level = self.level();
            int remaining = total - maxStack;
            while (remaining > 0 && !level.isClientSide()) {
                ItemEntity extra = new ItemEntity(level, self.getX(), self.getY(), self.getZ(), stack.copyWithCount(Math.min(remaining, maxStack)));
                extra.setDeltaMovement(self.getDeltaMovement());
                level.addFreshEntity(extra);
                remaining -= maxStack;
            }
        }
    }
}
