// Stand-in for Minecraft 1.21.1's AbstractFurnaceBlockEntity: a furnace with input, fuel and result slots that burns fuel to smelt.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    protected static final int SLOT_INPUT = 0;
    protected static final int SLOT_FUEL = 1;
    protected static final int SLOT_RESULT = 2;
    /** The one smelting recipe, and the one fuel with its burn time in ticks. */
    private static final Map<Item, Item> SMELTING = Map.of(Items.COBBLESTONE, Items.STONE);
    /**
     * Coal is the only fuel here; vanilla burns many fuels, coal likewise for 1600 ticks.
     */
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600);
    private static final int COOK_TIME = 200;

    protected final List<ItemStack> items = new ArrayList<>(Collections.nCopies(3, ItemStack.EMPTY));
    int litTime;
    int cookingProgress;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    private boolean isLit() {
        return litTime > 0;
    }

    /** One server tick, as the furnace block's ticker runs it. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean changed = false;
        if (furnace.isLit()) furnace.litTime--;
        ItemStack fuel = furnace.items.get(SLOT_FUEL);
        if (!furnace.isLit() && !fuel.isEmpty() && canBurn(furnace.items)) {
            furnace.litTime = FUEL.getOrDefault(fuel.getItem(), 0);
            if (furnace.isLit()) {
                changed = true;
                if (fuel.hasCraftingRemainingItem()) {
                    furnace.items.set(SLOT_FUEL, fuel.getCraftingRemainingItem());
                } else {
                    fuel.shrink(1);
                    if (fuel.isEmpty()) furnace.items.set(SLOT_FUEL, ItemStack.EMPTY);
                }
            }
        }
        if (furnace.isLit() && canBurn(furnace.items)) {
            if (++furnace.cookingProgress == COOK_TIME) {
                furnace.cookingProgress = 0;
                burn(furnace.items);
                changed = true;
            }
        } else {
            // Progress drops to zero at once here; vanilla, while the furnace is out and cannot
            // relight, winds it back by two each tick.
            furnace.cookingProgress = 0;
        }
        // The lit property of the block state is never switched here, unlike vanilla.
        if (changed) furnace.setChanged();
    }

    private static boolean canBurn(List<ItemStack> items) {
        Item result = SMELTING.get(items.get(SLOT_INPUT).getItem());
        ItemStack held = items.get(SLOT_RESULT);
        return result != null && (held.isEmpty() || held.is(result) && held.getCount() < held.getMaxStackSize());
    }

    /** Smelts one input into the result slot. */
    private static boolean burn(List<ItemStack> items) {
        if (!canBurn(items)) return false;
        ItemStack input = items.get(SLOT_INPUT);
        ItemStack result = items.get(SLOT_RESULT);
        if (result.isEmpty()) items.set(SLOT_RESULT, new ItemStack(SMELTING.get(input.getItem())));
        else result.grow(1);
        input.shrink(1);
        return true;
    }
}
