/*
 * Extends the goggle tooltip of kinetic block entities with two sections. A block entity
 * implementing IDrillBufferAccessor lists its buffered item and count. A belt lists per-item
 * totals for its controller's whole inventory, counting aggregate stacks at their aggregate count,
 * but only when at least one aggregated stack is present. Either section sets the return value to
 * true.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.IDrillBufferAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.simibubi.create.content.kinetics.base.KineticBlockEntity", remap = false)
public class KineticBlockEntityMixin {

    @Inject(method = "addToGoggleTooltip", at = @At("RETURN"), remap = false, cancellable = true)
    public void addDrillTooltip(List<Component> tooltip, boolean isPlayerSneaking, CallbackInfoReturnable<Boolean> cir) {
        // The interface is checked at run time; block entities that do not implement it skip this
        // section.
        if (this instanceof IDrillBufferAccessor drillAccessor) {
            Item accumulatedItem = drillAccessor.createarchived$getAccumulatedItem();
            int accumulatedCount = drillAccessor.createarchived$getAccumulatedCount();

            // Nothing is shown for an empty buffer or a missing item.
            if (accumulatedItem != null && accumulatedCount > 0) {
                tooltip.add(Component.empty());

                tooltip.add(Component.literal("    ")
                        .append(Component.translatable("tooltip.create_archived.item_buffer")
                                .withStyle(ChatFormatting.GRAY)));

                // Only the first character is lowercased, so a name like "Iron Ingot" shows as
                // "iron Ingot".
                String itemName = accumulatedItem.getDescription().getString();
                if (!itemName.isEmpty()) {
                    itemName = Character.toLowerCase(itemName.charAt(0)) + itemName.substring(1);
                }

                Component countComp = Component.literal(accumulatedCount + "x ")
                        .withStyle(ChatFormatting.GOLD);
                Component itemComp = Component.literal(itemName)
                        .withStyle(ChatFormatting.DARK_GRAY);

                // Renders as an indented line such as "12x iron Ingot", with the count in gold and
                // the name in dark gray.
                tooltip.add(Component.literal("     ").append(countComp).append(itemComp));

                // Setting true at RETURN reports the tooltip as changed even if Create's own code
                // added nothing.
                cir.setReturnValue(true);
            }
        }

        // The belt section runs whether or not the drill section added lines.
        if ((Object) this instanceof BeltBlockEntity belt) {
            // Non-controller segments read the controller's inventory, so every segment shows the
            // totals for the whole belt. If no controller is found, the segment's own inventory is
            // used.
            if (!belt.isController()) {
                BeltBlockEntity controller = belt.getControllerBE();
                if (controller != null) belt = controller;
            }

            BeltInventory inventory = belt.getInventory();
            if (inventory != null) {
                // LinkedHashMap keeps items in the order they are first met on the belt.
                Map<Item, Integer> totals = new LinkedHashMap<>();
                List<TransportedItemStack> items = inventory.getTransportedItems();
                boolean hasAggregated = false;

                if (items != null) {
                    for (TransportedItemStack transported : items) {
                        ItemStack stack = transported.stack;
                        if (stack != null && !stack.isEmpty()) {
                            int count = stack.getCount();
                            // Aggregate stacks count their stored total instead of their stack
                            // count of 1.
                            if (stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
                                count = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
                                hasAggregated = true;
                            }
                            // Totals are keyed by Item only, so stacks of one item with different
                            // components are summed: aggregate 200 iron plus a plain 3 iron gives
                            // 203.
                            totals.merge(stack.getItem(), count, Integer::sum);
                        }
                    }
                }

                // A belt carrying only plain stacks adds nothing and leaves the return value
                // alone.
                if (hasAggregated && !totals.isEmpty()) {
                    // The blank separator is added only when earlier lines exist.
                    if (!tooltip.isEmpty()) tooltip.add(Component.empty());
                    tooltip.add(Component.literal("    ")
                            .append(Component.translatable("tooltip.create_archived.items_on_belt")
                                    .withStyle(ChatFormatting.GRAY)));

                    for (Map.Entry<Item, Integer> entry : totals.entrySet()) {
                        Item item = entry.getKey();
                        int count = entry.getValue();
                        String itemName = item.getDescription().getString();
                        if (!itemName.isEmpty()) {
                            itemName = Character.toLowerCase(itemName.charAt(0)) + itemName.substring(1);
                        }

                        Component countComp = Component.literal(count + "x ").withStyle(ChatFormatting.GOLD);
                        Component itemComp = Component.literal(itemName).withStyle(ChatFormatting.DARK_GRAY);

                        tooltip.add(Component.literal("     ").append(countComp).append(itemComp));
                    }

                    // As in the drill section, returning true reports that lines were added.
                    cir.setReturnValue(true);
                }
            }
        }
    }
}
