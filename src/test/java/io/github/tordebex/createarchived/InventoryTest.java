/*
 * Checks how aggregates are inserted into and extracted from item handlers, chests, hoppers,
 * funnel logic, filters and the comparator. put() inserts a pack of n cobblestone into a 9-slot
 * handler, or into a chest once inv is replaced. sum() adds effective counts. funnel() places a
 * chute above the chest and aims an inventory behaviour down at it. The tests count an aggregate
 * stack as its stack count times its aggregate, so pack(50).copyWithCount(2) stands for 100 items.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static com.simibubi.create.foundation.item.ItemHelper.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;
import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.items.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class InventoryTest {
	@BeforeAll static void start() { StandInLauncher.load(); }
	Level l = new Level(false);
	ItemStackHandler inv = new ItemStackHandler(9);
	/**
	 * Returns the part that did not fit, with sim deciding whether the insert is only simulated.
	 */
	ItemStack put(int n, boolean sim) { return ItemHandlerHelper.insertItemStacked(inv, pack(COBBLESTONE, n), sim); }
	int c(int i) { return inv.getStackInSlot(i).getCount(); }
	int sum(IItemHandler h) { int n = 0; for (int i = 0; i < h.getSlots(); i++) n += effectiveCount(h.getStackInSlot(i)); return n; }
	ItemStackHandler chest() { l.setBlock(BlockPos.ZERO, Blocks.CHEST.defaultBlockState(), 3); return ((ChestBlockEntity) l.getBlockEntity(BlockPos.ZERO)).inventory; }

	InvManipulationBehaviour b;
	/**
	 * Extracts up to the default amount of any item.
	 */
	ItemStack ex() { return b.extract(ExtractionCountMode.UPTO, -1, s -> true); }
	void funnel() {
		l.setBlock(BlockPos.ZERO.above(), AllBlocks.CHUTE.defaultBlockState(), 3);
		b = new InvManipulationBehaviour((SmartBlockEntity) l.getBlockEntity(BlockPos.ZERO.above()), Direction.DOWN);
		b.findNewCapability();
	}
	@Test void unpack() {
		var rest = put(700, false);
		// Nine plain stacks of 64 take 576 of the 700, and the other 124 come back still
		// aggregated.
		assertTrue(isAggregated(rest) && effectiveCount(rest) == 124 && sum(inv) == 576);
		assertTrue(ItemHandlerHelper.insertItem(inv = chest(), pack(COBBLESTONE, 50).copyWithCount(2), false).isEmpty());
		var h = new HopperBlockEntity(BlockPos.ZERO.above(), null);
		h.setLevel(l);
		h.setItem(0, pack(DIRT, 40));
		assertTrue(VanillaInventoryCodeHooks.insertHook(h) && h.getItem(0).isEmpty());
		// The 100 cobblestone split into 64 + 36, and the hopper's 40 dirt go to slot 2, for 140
		// in total.
		assertTrue(c(0) == 64 && c(1) == 36 && c(2) == 40 && sum(inv) == 140);
		// Slot 2 holds 54 and slots 3 to 26 hold 64 each: 54 + 24 × 64 = 1590 dirt.
		for (int i = 2; i < 27; i++) inv.setStackInSlot(i, new ItemStack(DIRT, i == 2 ? 54 : 64));
		h.setItem(0, pack(DIRT, 40));
		// Only 10 dirt would fit, so the push fails, the hopper keeps all 40, and the chest still
		// holds 1590 + 100 = 1690.
		assertTrue(!VanillaInventoryCodeHooks.insertHook(h) && effectiveCount(h.getItem(0)) == 40 && sum(inv) == 1690);
	}
	@Test void errorPaths() {
		// A simulated insert reports the same remainder as a real one but puts nothing in the
		// handler.
		assertTrue(effectiveCount(put(700, true)) == 124 && sum(inv) == 0);
		put(700, false);
		// With every slot full, all 700 come back.
		assertEquals(700, effectiveCount(put(700, false)));
		chest();
		funnel();
		b.findNewCapability();
		// The behaviour is expected to see the chest through the mod's wrapper.
		assertInstanceOf(AggregateItemHandlerWrapper.class, b.getInventory());
	}
	@Test void funnel(@TempDir java.nio.file.Path dir) {
		var chest = chest();
		funnel();
		assertTrue(b.getInventory().insertItem(0, pack(COBBLESTONE, 20).copyWithCount(2), false).isEmpty());
		// 2 × 20 + 152 = 192 cobblestone now fill three chest slots.
		assertTrue(b.insert(pack(COBBLESTONE, 152)).isEmpty() && sum(chest) == 192);
		chest.setStackInSlot(3, new ItemStack(DIRT));
		b.simulate();
		// After simulate(), the extraction reports 64 but the chest keeps all 193 items.
		assertTrue(effectiveCount(ex()) == 64 && sum(chest) == 193);
		var out = ex();
		// A real extraction gives one aggregate of 64 and leaves the dirt in slot 3.
		assertTrue(out.getCount() == 1 && effectiveCount(out) == 64 && sum(chest) == 129 && chest.getStackInSlot(3).is(DIRT));
		// 200 cannot be met from 128 cobblestone, so nothing moves. Exactly 100 can, leaving 28
		// cobblestone and 1 dirt.
		assertTrue(b.extract(ExtractionCountMode.EXACTLY, 200, s -> true).isEmpty() && effectiveCount(b.extract(ExtractionCountMode.EXACTLY, 100, s -> true)) == 100 && sum(chest) == 29);
		StandInLauncher.startServer(dir);
		try {
			AggregateConfig.MIN_AGGREGATE_AMOUNT.set(1000);
			// With the minimum aggregate set to 1000, the 28 remaining cobblestone come out as a
			// stack with a count of 28.
			assertEquals(28, ex().getCount());
		} finally { StandInLauncher.stopServer(); }
	}
	@Test void filter() {
		var f = new FilteringBehaviour(null);
		f.setFilter(new ItemStack(COBBLESTONE));
		assertTrue(f.test(pack(COBBLESTONE, 100)) && !f.test(pack(DIRT, 100)));
		// The filter value board is expected to go up to 512.
		assertEquals(512, f.createBoard(null, new BlockHitResult(null, Direction.UP, null, false)).maxValue());
	}
	@Test void comparator() {
		for (int n : new int[] {1, 7, 32, 64, 500}) {
			var plain = new ItemStackHandler(9);
			inv.setStackInSlot(0, pack(COBBLESTONE, n));
			// Builds the same amount as plain stacks of 64, so for 500 it is 7 × 64 + 52.
			for (int s = 0, left = n; left > 0; left -= 64) plain.setStackInSlot(s++, new ItemStack(COBBLESTONE, Math.min(left, 64)));
			assertEquals(calcRedstoneFromInventory(plain), calcRedstoneFromInventory(inv));
		}
	}
}
