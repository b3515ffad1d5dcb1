/*
 * Redirects Create's inventory-manipulation insert and extract so that aggregate stacks (one item
 * whose AGGREGATE_COUNT stands for many) can move to and from plain item handlers. Insertion goes
 * through AggregateTransportHelper.insertAndUnpack unless the target handler is aggregate-aware.
 * When chute aggregation is enabled, extraction scans the handler's slots for up to the configured
 * amount of one matching item. It returns a single aggregate item when the total reaches the
 * configured minimum, and a plain stack when it falls below. A real extraction runs the same
 * simulation first and then drains the matching slots.
 */
package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InvManipulationBehaviour.class)
public class InvManipulationBehaviourMixin {

    @WrapOperation(
            method = "insert",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/items/ItemHandlerHelper;insertItemStacked(Lnet/neoforged/neoforge/items/IItemHandler;Lnet/minecraft/world/item/ItemStack;Z)Lnet/minecraft/world/item/ItemStack;",
                    remap = false
            ),
            remap = false
    )
    private ItemStack aggregateTransport$unpackOnInsert(IItemHandler inventory, ItemStack stack, boolean simulate, Operation<ItemStack> original) {
        // Aware handlers get the wrapped insertItemStacked call unchanged; every other handler
        // goes through insertAndUnpack, for plain and aggregate stacks alike.
        if (AggregateTransportHelper.isAggregateAwareHandler(inventory)) {
            return original.call(inventory, stack, simulate);
        }
        
        return AggregateTransportHelper.insertAndUnpack(inventory, stack, simulate);
    }
    
    @Inject(
            method = "extract(Lcom/simibubi/create/foundation/item/ItemHelper$ExtractionCountMode;ILjava/util/function/Predicate;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void aggregateTransport$extract(
            ItemHelper.ExtractionCountMode mode,
            int amount,
            Predicate<ItemStack> filter,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        // Returning without setting a value lets Create's own extract run unchanged.
        if (!AggregateConfig.chuteAggregationEnabled()) {
            return;
        }
        
        InvManipulationBehaviour behaviour = (InvManipulationBehaviour) (Object) this;
        IItemHandler inventory = behaviour.getInventory();
        // With no handler attached, the call falls back to Create's extract.
        if (inventory == null) {
            return;
        }
        
        // An amount of -1 asks for the configured aggregate size; any other amount is used as
        // given.
        int aggregateAmount = amount == -1 ? AggregateConfig.aggregateAmount() : amount;
        
        // With EXACTLY, less than the amount is left to Create's extract, which then gives nothing.
        if (mode == ItemHelper.ExtractionCountMode.EXACTLY && AggregateTransportHelper.effectiveCount(
                simulateAggregateExtraction(inventory, aggregateAmount, filter)) < aggregateAmount) {
            return;
        }
        
        ICapManipulationBehaviourBaseAccessor accessor = (ICapManipulationBehaviourBaseAccessor) behaviour;
        // The behaviour's simulateNext flag, not a parameter, decides between a dry run and a real
        // extraction.
        boolean simulate = accessor.getSimulateNext();
        
        if (simulate) {
            ItemStack extracted = simulateAggregateExtraction(inventory, aggregateAmount, filter);
            if (!extracted.isEmpty()) {
                // The flag is cleared before returning, so the next call on this behaviour is not
                // a dry run. An empty result leaves the flag set and falls through to Create's
                // extract.
                accessor.setSimulateNext(false);
                cir.setReturnValue(extracted);
            }
            return;
        }
        
        // This works like the simulated branch but drains the slots; an empty result again falls
        // through to Create's code with the flag untouched.
        ItemStack extracted = performAggregateExtraction(inventory, aggregateAmount, filter);
        if (!extracted.isEmpty()) {
            accessor.setSimulateNext(false);
            cir.setReturnValue(extracted);
        }
    }
    
    /**
     * Dry run over the slots in index order. The first slot whose simulated extraction passes the
     * filter fixes the item and components. Later slots count only if they match it, and each
     * request shrinks to what is still missing.
     */
    private ItemStack simulateAggregateExtraction(
            IItemHandler inventory,
            int aggregateAmount,
            Predicate<ItemStack> filter
    ) {
        ItemStack extracting = ItemStack.EMPTY;
        int totalExtracted = 0;
        
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stackInSlot = inventory.getStackInSlot(slot);
            
            if (stackInSlot.isEmpty()) {
                continue;
            }
            
            // Only the remainder is requested, so once 200 of 256 have been found, a full slot
            // contributes at most 56.
            ItemStack testExtracted = inventory.extractItem(slot, aggregateAmount - totalExtracted, true);
            
            if (testExtracted.isEmpty() || !filter.test(testExtracted)) {
                continue;
            }
            
            if (extracting.isEmpty()) {
                extracting = testExtracted.copy();
            } else if (!ItemStack.isSameItemSameComponents(testExtracted, extracting)) {
                continue;
            }
            
            totalExtracted += testExtracted.getCount();
            
            if (totalExtracted >= aggregateAmount) {
                break;
            }
        }
        
        // Example with a minimum of 64 and a target of 256: slots of 64 iron, 30 gold and 64 iron
        // give 128 iron (gold is skipped), returned as one iron item with aggregate count 128. If
        // only 40 iron were found, a plain stack of 40 comes back.
        if (totalExtracted > 0) {
            if (totalExtracted >= AggregateConfig.minAggregateAmount()) {
                ItemStack aggregated = extracting.copy();
                aggregated.setCount(1);
                aggregated.set(AggregateComponent.AGGREGATE_COUNT.get(), totalExtracted);
                return aggregated;
            } else {
                ItemStack result = extracting.copy();
                result.setCount(totalExtracted);
                return result;
            }
        }
        
        return ItemStack.EMPTY;
    }
    
    /**
     * Re-runs the simulation to settle the item and the total, then extracts for real from each
     * slot in order until that total is reached. The returned stack is the simulation's result.
     */
    private ItemStack performAggregateExtraction(
            IItemHandler inventory,
            int aggregateAmount,
            Predicate<ItemStack> filter
    ) {
        ItemStack extracting = simulateAggregateExtraction(inventory, aggregateAmount, filter);
        
        if (extracting.isEmpty()) {
            return ItemStack.EMPTY;
        }
        
        int totalToExtract = extracting.getCount();
        // An aggregate result has a stack count of 1, so its real total is read from the
        // component.
        if (extracting.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            totalToExtract = extracting.get(AggregateComponent.AGGREGATE_COUNT.get());
        }
        
        // Plain copy of the simulated item, used to only pull matching stacks
        ItemStack reference = extracting.copy();
        // Left on, the component would make isSameItemSameComponents reject plain slot stacks, so
        // it is stripped before comparing.
        reference.remove(AggregateComponent.AGGREGATE_COUNT.get());
        
        int totalExtracted = 0;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stackInSlot = inventory.getStackInSlot(slot);
            if (stackInSlot.isEmpty()) {
                continue;
            }
            
            // A simulated extraction is checked first, so a slot whose item fails the filter or
            // differs from the reference is left untouched.
            ItemStack testExtracted = inventory.extractItem(slot, totalToExtract - totalExtracted, true);
            if (testExtracted.isEmpty() || !filter.test(testExtracted)
                    || !ItemStack.isSameItemSameComponents(testExtracted, reference)) {
                continue;
            }
            
            ItemStack actuallyExtracted = inventory.extractItem(slot, totalToExtract - totalExtracted, false);
            totalExtracted += actuallyExtracted.getCount();
            
            if (totalExtracted >= totalToExtract) {
                break;
            }
        }
        
        return extracting;
    }
}
