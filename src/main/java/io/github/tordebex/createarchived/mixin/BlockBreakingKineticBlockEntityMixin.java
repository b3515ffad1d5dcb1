package io.github.tordebex.createarchived.mixin;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateTransportHelper;
import io.github.tordebex.createarchived.IDrillBufferAccessor;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "com.simibubi.create.content.kinetics.base.BlockBreakingKineticBlockEntity", remap = false)
public abstract class BlockBreakingKineticBlockEntityMixin {

    /**
     * Swaps the drop consumer handed to destroyBlock so that drills buffer drops until the
     * configured aggregate amount is reached.
     */
    @ModifyArg(method = "onBlockBroken", at = @At(value = "INVOKE", target = "Lcom/simibubi/create/foundation/utility/BlockHelper;destroyBlock(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;FLjava/util/function/Consumer;)V", remap = false), index = 3, remap = false)
    private Consumer<ItemStack> aggregateTransport$bufferDrops(Consumer<ItemStack> spawnDrop) {
        if (this instanceof IDrillBufferAccessor drill) {
            return drop -> {
                // Empty, unstackable or component-carrying drops bypass the buffer, since pack
                // rebuilds a stack from item and count alone.
                if (drop.isEmpty() || drop.getMaxStackSize() <= 1 || !drop.getComponentsPatch().isEmpty()) {
                    spawnDrop.accept(drop);
                    return;
                }

                Item buffered = drill.createarchived$getAccumulatedItem();
                int count = drill.createarchived$getAccumulatedCount();

                if (buffered != null && buffered != drop.getItem()) {
                    // Different item: flush old and reset
                    spawnDrop.accept(AggregateTransportHelper.pack(buffered, count));
                    count = 0;
                }

                count += drop.getCount();

                // The packed count can exceed the configured amount. With an amount of 32, 30
                // buffered plus 4 dropped packs 34.
                if (count >= AggregateConfig.aggregateAmount()) {
                    spawnDrop.accept(AggregateTransportHelper.pack(drop.getItem(), count));
                    drill.createarchived$setAccumulatedItem(null);
                    drill.createarchived$setAccumulatedCount(0);
                } else {
                    drill.createarchived$setAccumulatedItem(drop.getItem());
                    drill.createarchived$setAccumulatedCount(count);
                }

                // The buffer fields changed, so the entity is marked dirty and an update is sent
                // after every drop.
                if ((Object) this instanceof SyncedBlockEntity synced) {
                    synced.setChanged();
                    synced.notifyUpdate();
                }
            };
        }
        return spawnDrop;
    }
}
