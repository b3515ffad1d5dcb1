/*
 * When chute aggregation is enabled, raises the amount a filter slot may extract to at least 512
 * and gives the value board that larger range. It also makes filter tests judge an aggregate stack
 * as its plain item. The first two hooks leave the original methods alone when the option is off.
 * The test hook runs whether or not the option is on.
 */
package io.github.tordebex.createarchived.mixin;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FilteringBehaviour.class, remap = false)
public class FilteringBehaviourMixin {

    @Inject(
            method = "getMaxStackSize(Lnet/minecraft/world/item/ItemStack;)I",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    public void aggregateTransport$increaseLimit(ItemStack filter, CallbackInfoReturnable<Integer> cir) {
        if (!AggregateConfig.chuteAggregationEnabled()) {
            return;
        }
        if (filter.isEmpty()) {
            // An empty filter allows 512; otherwise the item's own limit is used only if it is
            // larger, so a 64-item filter gives 512.
            cir.setReturnValue(512);
        } else {
            cir.setReturnValue(Math.max(filter.getMaxStackSize(), 512));
        }
    }

    @Inject(
            method = "createBoard",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    public void aggregateTransport$customBoard(Player player, BlockHitResult hitResult, CallbackInfoReturnable<ValueSettingsBoard> cir) {
        if (!AggregateConfig.chuteAggregationEnabled()) {
            return;
        }
        // Casting through Object lets the mixin refer to the target instance it is merged into.
        FilteringBehaviour behaviour = (FilteringBehaviour) (Object) this;
        int maxAmount = behaviour.getMaxStackSize(hitResult.getDirection());
        // Only a limit above 64 gets this custom board; otherwise the original board is built.
        if (maxAmount > 64) {
            // The board keeps the up-to and exactly rows and formats values with the behaviour's
            // own formatValue.
            cir.setReturnValue(new ValueSettingsBoard(
                    Component.translatable("create.logistics.filter.extracted_amount"),
                    maxAmount,
                    64,
                    ImmutableList.of(
                            Component.translatable("create.logistics.filter.up_to"),
                            Component.translatable("create.logistics.filter.exactly")
                    ),
                    new ValueSettingsFormatter(behaviour::formatValue)
            ));
        }
    }

    @Inject(
            method = "test(Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    public void aggregateTransport$testFilter(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Stacks without the component are tested by the original method.
        if (!stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            return;
        }

        // Test by stripping away the aggregate count to simulate the single item
        ItemStack uncompressed = stack.copy();
        // Only the component is removed; the copy keeps the stack's count.
        uncompressed.remove(AggregateComponent.AGGREGATE_COUNT.get());

        FilteringBehaviour behaviour = (FilteringBehaviour) (Object) this;
        // This call re-enters this hook but returns at once, because the copy lacks the component.
        cir.setReturnValue(behaviour.test(uncompressed));
    }
}
