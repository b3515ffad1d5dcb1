/*
 * Turns aggregate stacks into plain items once they tick in a player's inventory, and shows the
 * aggregate count in their hover name. The tick keeps up to one full stack in the slot and adds
 * the rest to the player's inventory in full-stack chunks, dropping any chunk that does not fit.
 */
package io.github.tordebex.createarchived.mixin;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Inject(method = "inventoryTick", at = @At("HEAD"))
    private void aggregateTransport$inventoryTick(Level level, Entity entity, int slotId, boolean isSelected, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        if (!self.has(AggregateComponent.AGGREGATE_COUNT.get())) return;

        int totalCount = AggregateTransportHelper.effectiveCount(self);
        // Stacks ticking in non-player entities keep their aggregate.
        if (!(entity instanceof Player player)) return;

        if (totalCount > self.getMaxStackSize()) {
            // The component is removed before copying, so each handed-out chunk is a plain stack.
            // Example: 150 with max 64 keeps 64 here, then gives 64 and 22.
            self.remove(AggregateComponent.AGGREGATE_COUNT.get());
            self.setCount(self.getMaxStackSize());
            
            int remaining = totalCount - self.getMaxStackSize();
            while (remaining > 0) {
                int amount = Math.min(remaining, self.getMaxStackSize());
                ItemStack toGive = self.copy();
                toGive.setCount(amount);

                if (!player.getInventory().add(toGive)) {
                    // A chunk the inventory cannot take is dropped by the player.
                    player.drop(toGive, false);
                }
                remaining -= amount;
            }
        } else {
            self.remove(AggregateComponent.AGGREGATE_COUNT.get());
            // A total that fits in one stack simply becomes the slot's count.
            self.setCount(totalCount);
        }
    }

    @Inject(method = "getHoverName", at = @At("RETURN"), cancellable = true)
    private void aggregateTransport$getHoverName(CallbackInfoReturnable<Component> cir) {
        ItemStack self = (ItemStack) (Object) this;
        if (!self.has(AggregateComponent.AGGREGATE_COUNT.get())) return;

        int count = self.get(AggregateComponent.AGGREGATE_COUNT.get());
        Component original = cir.getReturnValue();
        // Appends the translated label and the count after the normal name, using yellow and gold
        // formatting codes. Only the displayed name changes; the stack does not.
        cir.setReturnValue(Component.literal("")
                .append(original)
                .append(Component.literal(" §e("))
                .append(Component.translatable("tooltip.create_archived.aggregated"))
                .append(Component.literal(": §6" + count + "§e)")));
    }
}
