/*
 * Changes the icon shown in the goggle overlay for belts: if any item on the belt carries an
 * aggregate count, the overlay shows the mod's icon instead of the item it would have drawn.
 */
package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.ModItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer", remap = false)
public class GoggleOverlayRendererMixin {

    /**
     * Swaps the ItemStack passed to GuiGameElement.of inside renderOverlay; the block entity is
     * taken from renderOverlay's local variables.
     */
    @ModifyArg(
            method = "renderOverlay",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/createmod/catnip/gui/element/GuiGameElement;of(Lnet/minecraft/world/item/ItemStack;)Lnet/createmod/catnip/gui/element/GuiGameElement$GuiRenderBuilder;",
                    remap = false
            ),
            index = 0,
            remap = false
    )
    private static ItemStack modifyGoggleIcon(
            ItemStack originalItem,
            @Local(argsOnly = false) BlockEntity te
    ) {
        // A segment that is not the controller is replaced by its controller when one is found,
        // and the inventory is read from that block entity.
        if (te instanceof BeltBlockEntity belt) {
            if (!belt.isController()) {
                BeltBlockEntity controller = belt.getControllerBE();
                if (controller != null) {
                    belt = controller;
                }
            }
            BeltInventory inventory = belt.getInventory();
            if (inventory != null) {
                List<TransportedItemStack> items = inventory.getTransportedItems();
                if (items != null) {
                    // The first aggregate item found decides the icon; null and empty stacks are
                    // skipped.
                    for (TransportedItemStack transported : items) {
                        ItemStack stack = transported.stack;
                        if (stack != null && !stack.isEmpty() && stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
                            return new ItemStack(ModItems.WINRAR_ICON.get());
                        }
                    }
                }
            }
        }
        // Any other block entity, or a belt with no aggregate items, keeps the original icon.
        return originalItem;
    }
}
