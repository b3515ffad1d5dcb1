/*
 * Buffers identical block drops inside block-breaking machines that implement the drill buffer
 * accessor, releasing them as one packed aggregate once the configured amount is reached. The drop
 * consumer passed to destroyBlock is wrapped to do the buffering. write and read keep the buffered
 * item and count in the block entity's tag. destroy spawns any leftover as an item entity. A null
 * buffered item means the buffer is empty.
 */
package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateTransportHelper;
import io.github.tordebex.createarchived.IDrillBufferAccessor;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.simibubi.create.content.kinetics.base.BlockBreakingKineticBlockEntity", remap = false)
public abstract class BlockBreakingKineticBlockEntityMixin {

    @ModifyArg(method = "onBlockBroken", at = @At(value = "INVOKE", target = "Lcom/simibubi/create/foundation/utility/BlockHelper;destroyBlock(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;FLjava/util/function/Consumer;)V", remap = false), index = 3, remap = false)
    private Consumer<ItemStack> aggregateTransport$bufferDrops(Consumer<ItemStack> spawnDrop) {
        // Machines without the accessor keep the original consumer.
        if (this instanceof IDrillBufferAccessor drill) {
            return drop -> {
                // Empty drops, unstackable items and stacks with any component changes skip the
                // buffer and spawn as usual, so only plain stackable drops are merged.
                if (drop.isEmpty() || drop.getMaxStackSize() <= 1 || !drop.getComponentsPatch().isEmpty()) {
                    spawnDrop.accept(drop);
                    return;
                }

                Item buffered = drill.createarchived$getAccumulatedItem();
                int count = drill.createarchived$getAccumulatedCount();

                // Example: 12 cobblestone are buffered and dirt arrives. The 12 cobblestone spawn
                // packed, and counting restarts from the dirt drop.
                if (buffered != null && buffered != drop.getItem()) {
                    // Different item: flush old and reset
                    spawnDrop.accept(AggregateTransportHelper.pack(buffered, count));
                    count = 0;
                }

                count += drop.getCount();

                // Reaching the amount spawns everything, overshoot included, as one pack. For
                // example, with an amount of 32, 30 buffered plus a drop of 4 packs 34 and clears
                // the buffer.
                if (count >= AggregateConfig.aggregateAmount()) {
                    spawnDrop.accept(AggregateTransportHelper.pack(drop.getItem(), count));
                    drill.createarchived$setAccumulatedItem(null);
                    drill.createarchived$setAccumulatedCount(0);
                } else {
                    drill.createarchived$setAccumulatedItem(drop.getItem());
                    drill.createarchived$setAccumulatedCount(count);
                }

                // Marks the entity changed and sends an update so saved data and the client's view
                // follow the new buffer.
                if ((Object) this instanceof SyncedBlockEntity synced) {
                    synced.setChanged();
                    synced.notifyUpdate();
                }
            };
        }
        return spawnDrop;
    }

    /** Saves the drill's buffer with its own data, which also goes to the client for the goggles. */
    @Inject(method = "write", at = @At("TAIL"), remap = false)
    private void aggregateTransport$writeBuffer(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        // Nothing is written for an empty buffer, which read then treats as no item.
        if (this instanceof IDrillBufferAccessor drill && drill.createarchived$getAccumulatedItem() != null) {
            tag.putString("AggregateBufferItem", BuiltInRegistries.ITEM.getKey(drill.createarchived$getAccumulatedItem()).toString());
            tag.putInt("AggregateBufferCount", drill.createarchived$getAccumulatedCount());
        }
    }

    @Inject(method = "read", at = @At("TAIL"), remap = false)
    private void aggregateTransport$readBuffer(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        if (this instanceof IDrillBufferAccessor drill) {
            // A missing key sets the item to null and a missing count reads as 0, so a client
            // packet without buffer keys also empties the client copy.
            drill.createarchived$setAccumulatedItem(tag.contains("AggregateBufferItem")
                    ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("AggregateBufferItem"))) : null);
            drill.createarchived$setAccumulatedCount(tag.getInt("AggregateBufferCount"));
        }
    }

    /** Removing the drill drops what is still buffered where the drill stood. */
    @Inject(method = "destroy", at = @At("HEAD"), remap = false)
    private void aggregateTransport$flushBuffer(CallbackInfo ci) {
        BlockEntity be = (BlockEntity) (Object) this;
        // Only the server spawns the leftover, at the block's centre, and then resets the buffer.
        if (this instanceof IDrillBufferAccessor drill && drill.createarchived$getAccumulatedItem() != null && !be.getLevel().isClientSide()) {
            BlockPos pos = be.getBlockPos();
            be.getLevel().addFreshEntity(new ItemEntity(be.getLevel(), pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                    AggregateTransportHelper.pack(drill.createarchived$getAccumulatedItem(), drill.createarchived$getAccumulatedCount())));
            drill.createarchived$setAccumulatedItem(null);
            drill.createarchived$setAccumulatedCount(0);
        }
    }
}
