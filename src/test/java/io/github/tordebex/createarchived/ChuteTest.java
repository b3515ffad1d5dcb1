/*
 * Checks how a Create chute moves aggregates. It takes items from a chest at y=2 and sends them
 * into either a chest or a one-segment belt at y=0. build() places the three blocks and keeps the
 * chute's block entity. The helpers read and write the chest inventories directly or through
 * capabilities, and tick() drives the chute. The tests cover flush timing, refusing a different
 * item, extraction, keeping the remainder of a partial output, packing onto a belt, and the config
 * cap and off switch.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static io.github.tordebex.createarchived.AggregateConfig.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ChuteTest {
	@BeforeAll static void start() { StandInLauncher.load(); }
	Level l = new Level(false);
	ChuteBlockEntity chute;
	BlockPos p(int y) { return new BlockPos(0, y, 0); }
	/**
	 * Positions run y=0 for the target, y=1 for the chute and y=2 for the source chest.
	 */
	IItemHandler cap(int y) { return l.getCapability(Capabilities.ItemHandler.BLOCK, p(y), null); }
	/**
	 * Inserts plain cobblestone into the chute and returns whatever does not fit.
	 */
	ItemStack put(int n) { return cap(1).insertItem(0, new ItemStack(COBBLESTONE, n), false); }
	/**
	 * Writes straight into the source chest slot, so no insert rules apply.
	 */
	void fill(int i, Item item, int n) { ((IItemHandlerModifiable) cap(2)).setStackInSlot(i, new ItemStack(item, n)); }
	void tick(int n) { while (n-- > 0) chute.tick(); }
	/**
	 * Adds raw getCount values over 27 slots. An aggregate counts only as its stack count here,
	 * and the target must be a chest.
	 */
	int count(Item item) { int n = 0; for (int i = 0; i < 27; i++) { var s = cap(0).getStackInSlot(i); if (s.is(item)) n += s.getCount(); } return n; }
	void build(boolean belt) {
		if (belt) BeltConnectorItem.createBelts(l, BlockPos.ZERO, BlockPos.ZERO);
		else l.setBlock(BlockPos.ZERO, Blocks.CHEST.defaultBlockState(), 3);
		l.setBlock(p(1), AllBlocks.CHUTE.defaultBlockState(), 3);
		l.setBlock(p(2), Blocks.CHEST.defaultBlockState(), 3);
		chute = (ChuteBlockEntity) l.getBlockEntity(p(1));
	}
	/**
	 * The source holds 3 × 64 = 192 cobblestone and 5 dirt. After the first tick the chute holds
	 * 64, and after 40 ticks all 192 cobblestone have reached the target while the dirt waits in
	 * the chute.
	 */
	@Test void chestToChest() {
		build(false);
		for (int i = 0; i < 3; i++) fill(i, COBBLESTONE, 64);
		fill(3, DIRT, 5);
		tick(1);
		assertEquals(64, chute.getItem().getCount());
		tick(39);
		assertTrue(count(COBBLESTONE) == 192 && count(DIRT) == 0 && chute.getItem().getCount() == 5);
		tick(10);
		assertEquals(5, count(DIRT));
	}
	@Test void flushRefuseExtract() {
		build(false);
		for (int i = 0; i < 3; i++) assertTrue(put(10).isEmpty());
		// The three inserts of 10 merged into 30 cobblestone, so the simulated dirt insert comes
		// back whole.
		assertEquals(5, cap(1).insertItem(0, new ItemStack(DIRT, 5), true).getCount());
		// A real extraction of 6 leaves 24, and the simulated extraction of 9 changes nothing.
		assertTrue(cap(1).extractItem(0, 6, false).getCount() == 6 && cap(1).extractItem(0, 9, true).getCount() == 9);
		tick(40);
		// Nothing has left the chute after 40 ticks, and the 41st tick flushes all 24.
		assertEquals(24, chute.getItem().getCount());
		tick(1);
		assertTrue(count(COBBLESTONE) == 24 && chute.getItem().isEmpty());
		cap(1).insertItem(0, pack(COBBLESTONE, 100), false);
		var out = cap(1).extractItem(0, 64, false);
		// Pulling 64 from an aggregate of 100 gives plain items and leaves an aggregate of 36 in
		// the chute.
		assertTrue(out.getCount() == 64 && !isAggregated(out) && effectiveCount(chute.getItem()) == 36);
	}
	@Test void partialOutputKeepsTheRemainder() {
		build(false);
		// The target has room for 20 only: 26 slots of 64 plus one slot of 44.
		for (int i = 0; i < 27; i++) ((IItemHandlerModifiable) cap(0)).setStackInSlot(i, new ItemStack(COBBLESTONE, i == 0 ? 44 : 64));
		put(30);
		tick(41);
		// Of the 30 put in, 20 fit and 10 stay in the chute.
		assertEquals(10, chute.getItem().getCount());
	}
	@Test void packsOntoBelt() {
		build(true);
		fill(0, COBBLESTONE, 64);
		tick(2);
		var s = cap(0).getStackInSlot(0);
		// On a belt, the 64 arrive as a single stack of count 1 with an effective count of 64.
		assertTrue(s.getCount() == 1 && effectiveCount(s) == 64);
	}
	@Test void capAndOff(@TempDir java.nio.file.Path dir) {
		// Config values can be set only while a server runs. The finally block stops it so the
		// other tests run without it.
		StandInLauncher.startServer(dir);
		try {
			build(true);
			AGGREGATE_AMOUNT.set(1000);
			// With the amount set to 1000, the first 64 are taken, the second 64 come back whole,
			// and 35 more fit, leaving 64 + 35 = 99.
			assertTrue(put(64).isEmpty() && put(64).getCount() == 64 && put(35).isEmpty());
			assertEquals(99, chute.getItem().getCount());
			chute.setItem(ItemStack.EMPTY);
			ENABLE_CHUTE_AGGREGATION.set(false);
			fill(0, COBBLESTONE, 10);
			fill(1, COBBLESTONE, 10);
			tick(2);
			// With chute aggregation off, the two stacks of 10 are not merged, and the belt slot
			// holds a plain 10.
			assertEquals(10, cap(0).getStackInSlot(0).getCount());
		} finally { StandInLauncher.stopServer(); }
	}
}
