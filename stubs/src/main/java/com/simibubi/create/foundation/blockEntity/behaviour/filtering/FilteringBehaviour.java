// Stand-in for Create 6.0's FilteringBehaviour: a filter slot that items are tested against, with its amount panel.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class FilteringBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<FilteringBehaviour> TYPE = new BehaviourType<>();

    private ItemStack filter = ItemStack.EMPTY;

    public FilteringBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /**
     * This stub accepts every stack and tells no one of the change. Create's setFilter can refuse
     * a filter and return false, and marks the block entity changed and synced.
     */
    public boolean setFilter(ItemStack stack) {
        filter = stack.copyWithCount(1);
        return true;
    }

    public ItemStack getFilter(Direction side) {
        return filter;
    }

    /** An empty filter passes everything; an item filter passes that item with the same components. */
    public boolean test(ItemStack stack) {
        // This stub compares only the item and its components. Create's filter also works through
        // filter items, such as list and attribute filters.
        return filter.isEmpty() || ItemStack.isSameItemSameComponents(filter, stack);
    }

    public int getMaxStackSize(Direction side) {
        return getMaxStackSize(getFilter(side));
    }

    public int getMaxStackSize(ItemStack filter) {
        return filter.isEmpty() ? 64 : filter.getMaxStackSize();
    }

    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        return new ValueSettingsBoard(Component.translatable("create.logistics.filter.extracted_amount"),
                getMaxStackSize(hitResult.getDirection()), 16,
                ImmutableList.of(Component.translatable("create.logistics.filter.up_to"),
                        Component.translatable("create.logistics.filter.exactly")),
                new ValueSettingsFormatter(this::formatValue));
    }

    public MutableComponent formatValue(ValueSettings value) {
        return Component.literal((value.row() == 0 ? "\u2264" : "=") + Math.max(1, value.value()));
    }
}
