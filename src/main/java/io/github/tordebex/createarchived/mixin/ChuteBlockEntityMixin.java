package io.github.tordebex.createarchived.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.VersionedInventoryTrackerBehaviour;

import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChuteBlockEntity.class)
public abstract class ChuteBlockEntityMixin {

    @Shadow
    public ItemStack item;

    /**
     * Server ticks during which the held count has not changed. Any change restarts it at 0.
     */
    @Unique
    private int aggregateTransport$idleTicks;
    @Unique
    private int aggregateTransport$lastCount;
    /**
     * Set by a real output: the setItem that follows puts back the remainder of the held stack,
     * which must replace it, not merge into it.
     */
    @Unique
    private boolean aggregateTransport$settingRemainder;

    @Shadow
    protected abstract boolean canActivate();
    @Shadow
    protected abstract boolean canAcceptItem(ItemStack stack);
    @Shadow
    public abstract void setItem(ItemStack stack, float insertionPos);

    /**
     * Checks if the chute is "ready" to output its aggregate: it is already
     * aggregated, full, or has been idle long enough.
     */
    @Unique
    private boolean aggregateTransport$isBufferReady() {
        // An already aggregated stack leaves at once. A plain stack waits until it hits the chute
        // limit or has sat unchanged for the flush ticks.
        if (AggregateTransportHelper.isAggregated(this.item))
            return true;
        return this.item.getCount() >= AggregateTransportHelper.chuteLimit(this.item)
                || this.aggregateTransport$idleTicks >= AggregateConfig.chuteFlushTicks();
    }

    @Inject(method = "canAcceptItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$canAcceptItem(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!AggregateConfig.chuteAggregationEnabled())
            return;

        // Accepts stacks the chute could merge into its held item, which the original check would
        // turn away.
        if (AggregateTransportHelper.canMerge(this.item, stack)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "setItem(Lnet/minecraft/world/item/ItemStack;F)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$setItem(ItemStack stack, float insertionPos, CallbackInfo ci) {
        boolean remainder = this.aggregateTransport$settingRemainder;
        this.aggregateTransport$settingRemainder = false;
        if (remainder || !AggregateConfig.chuteAggregationEnabled())
            return;

        if (AggregateTransportHelper.canMerge(this.item, stack)) {
            // Grows the held stack in place and cancels, so the original setItem never replaces
            // it.
            this.item.grow(stack.getCount());
            ci.cancel();

            ChuteBlockEntity chute = (ChuteBlockEntity) (Object) this;
            ((ChuteBlockEntityAccessor) chute).aggregateTransport$getInvVersionTracker().reset();
            if (chute.getLevel() != null && !chute.getLevel().isClientSide) {
                chute.notifyUpdate();
            }
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void aggregateTransport$tick(CallbackInfo ci) {
        ChuteBlockEntity chute = (ChuteBlockEntity) (Object) this;
        // Idle counting runs only on the server. An empty chute clears both counters.
        if (chute.getLevel() != null && !chute.getLevel().isClientSide) {
            if (this.item.isEmpty()) {
                this.aggregateTransport$idleTicks = 0;
                this.aggregateTransport$lastCount = 0;
            } else {
                if (this.item.getCount() != this.aggregateTransport$lastCount) {
                    this.aggregateTransport$lastCount = this.item.getCount();
                    this.aggregateTransport$idleTicks = 0;
                } else {
                    this.aggregateTransport$idleTicks++;
                }
            }
        }
    }

    /**
     * Holds back output while the buffer is not ready, so the chute keeps
     * collecting items into its stack.
     */
    @Inject(method = "handleDownwardOutput", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$handleDownwardOutput(boolean simulate, CallbackInfoReturnable<Boolean> cir) {
        if (!AggregateConfig.chuteAggregationEnabled())
            return;

        // Returning false holds output while buffering. An empty chute uses the normal output
        // path.
        if (!this.item.isEmpty() && !aggregateTransport$isBufferReady()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "handleUpwardOutput", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$handleUpwardOutput(boolean simulate, CallbackInfoReturnable<Boolean> cir) {
        if (!AggregateConfig.chuteAggregationEnabled())
            return;

        if (!this.item.isEmpty() && !aggregateTransport$isBufferReady()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Pulls items of one kind from the adjacent container, up to the configured
     * aggregate amount (at most 99) and the chute's remaining capacity.
     * Uses simulated extraction first to find the target item and amount.
     */
    @Inject(method = "handleInput", at = @At("HEAD"), cancellable = true, remap = false)
    private void aggregateTransport$handleInput(IItemHandler inv, float startLocation, CallbackInfo ci) {
        if (!AggregateConfig.chuteAggregationEnabled())
            return;

        if (inv == null || !canActivate())
            return;

        ChuteBlockEntityAccessor self = (ChuteBlockEntityAccessor) this;
        VersionedInventoryTrackerBehaviour invTracker = self.aggregateTransport$getInvVersionTracker();

        if (invTracker.stillWaiting(inv))
            return;

        // Input per pass never exceeds 99, whatever the configured amount.
        int budget = Math.min(AggregateConfig.aggregateAmount(), AggregateTransportHelper.MAX_PERSISTED_COUNT);
        ItemStack extracting = ItemStack.EMPTY;
        int totalExtracted = 0;

        // Phase 1: Determine target item and amount
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            ItemStack stackInSlot = inv.getStackInSlot(slot);
            if (stackInSlot.isEmpty())
                continue;

            // Simulated only. Nothing is removed until phase 2.
            ItemStack testExtracted = inv.extractItem(slot, budget - totalExtracted, true);
            if (testExtracted.isEmpty() || !canAcceptItem(testExtracted))
                continue;

            if (extracting.isEmpty()) {
                extracting = testExtracted.copy();
                // Adjust budget based on chute capacity for this specific item
                budget = Math.min(budget, AggregateTransportHelper.chuteLimit(extracting) - this.item.getCount());
                // A full chute leaves totalExtracted at 0, which falls through to waiting for a
                // new inventory version.
                if (budget <= 0)
                    break;
            } else if (!AggregateTransportHelper.areItemsEqual(testExtracted, extracting)) {
                // Only one item kind is gathered per pass; later slots of other kinds are skipped.
                continue;
            }

            // Caps a slot's share at what is left of the budget, so the total never exceeds it.
            totalExtracted += Math.min(testExtracted.getCount(), budget - totalExtracted);
            if (totalExtracted >= budget)
                break;
        }

        if (totalExtracted > 0) {

            // Phase 2: Actually extract
            int target = totalExtracted;
            // Recounted from real extractions, because a slot can yield less than its simulation
            // promised.
            totalExtracted = 0;
            for (int slot = 0; slot < inv.getSlots(); slot++) {
                ItemStack stackInSlot = inv.getStackInSlot(slot);
                if (stackInSlot.isEmpty())
                    continue;

                // Simulate first so only slots matching the target item are extracted
                ItemStack testExtracted = inv.extractItem(slot, target - totalExtracted, true);
                if (testExtracted.isEmpty() || !AggregateTransportHelper.areItemsEqual(testExtracted, extracting))
                    continue;

                // NOW actually extract
                ItemStack actuallyExtracted = inv.extractItem(slot, target - totalExtracted, false);
                totalExtracted += actuallyExtracted.getCount();

                if (totalExtracted >= target)
                    break;
            }

            // If the chute already holds a matching stack, setItem will merge it.
            setItem(extracting.copyWithCount(totalExtracted), startLocation);

        } else {
            // If we didn't find matching items, wait for version change to avoid scanning
            invTracker.awaitNewVersion(inv);
        }

        // Cancelled on every path that reaches here, so the original input logic never runs
        // alongside this one.
        ci.cancel();
    }

    /**
     * Packs items leaving the chute into a single aggregate stack when the
     * target is a belt and chute aggregation is on; unpacks them for handlers that are not aggregate-aware.
     */
    @WrapOperation(method = { "handleDownwardOutput", "handleUpwardOutput" }, at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/items/ItemHandlerHelper;insertItemStacked(Lnet/neoforged/neoforge/items/IItemHandler;Lnet/minecraft/world/item/ItemStack;Z)Lnet/minecraft/world/item/ItemStack;", remap = false), remap = false)
    private ItemStack aggregateTransport$unpackOnChuteOutput(IItemHandler inventory, ItemStack stack, boolean simulate, Operation<ItemStack> original) {
        this.aggregateTransport$settingRemainder = !simulate;
        // Specifically for belts, we want to keep aggregates intact, while chute aggregation is on
        if (AggregateConfig.chuteAggregationEnabled() && AggregateTransportHelper.isBeltHandler(inventory)) {
            return AggregateTransportHelper.packAndInsert(inventory, stack, simulate);
        }

        // For other handlers, check if they are aggregate-aware
        if (AggregateTransportHelper.isAggregateAwareHandler(inventory)) {
            return original.call(inventory, stack, simulate);
        }

        // Otherwise unpack
        return AggregateTransportHelper.insertAndUnpack(inventory, stack, simulate);
    }
}
