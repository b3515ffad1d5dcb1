/*
 * Checks that vanilla furnaces, dispensers, item entities and player inventories deal with
 * aggregates in plain terms. L is shared by all the tests. drops() asserts how many item entities
 * exist and how many items they hold in total, requires each one to be a plain stack of at most
 * 64, and discards them so that the next test starts with none.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.*;
import net.minecraft.core.dispenser.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.*;

class VanillaTest {
	@BeforeAll static void start() { StandInLauncher.load(); }

	static final ServerLevel L = new ServerLevel();

	static void drops(int entities, int items) {
		var d = L.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9));
		assertEquals(entities, d.size());
		for (var e : d) {
			assertTrue(e.getItem().getCount() <= 64 && !isAggregated(e.getItem()));
			items -= e.getItem().getCount();
			e.discard();
		}
		assertEquals(0, items);
	}

	@Test void furnace() {
		var f = new FurnaceBlockEntity(null, null);
		// A count of 2 with an aggregate of 15 stands for 30 cobblestone.
		f.setItem(0, pack(COBBLESTONE, 15).copyWithCount(2));
		f.setItem(1, pack(COAL, 3));
		for (int t = 0; t < 9000; t++) AbstractFurnaceBlockEntity.serverTick(L, null, null, f);
		// 3 coal smelt 3 × 8 = 24 items, which leaves 30 - 24 = 6.
		assertTrue(f.getItem(1).isEmpty() && f.getItem(2).getCount() == 24 && effectiveCount(f.getItem(0)) == 6);
	}

	@Test void dispenser() {
		var src = new BlockSource(L, BlockPos.ZERO, new DispenserBlock().defaultBlockState().setValue(DispenserBlock.FACING, Direction.UP), null);
		var b = new DefaultDispenseItemBehavior();
		var st = pack(COBBLESTONE, 3).copyWithCount(2);
		// Dispensing one at a time, 6 items leave 1 after five calls, and that 1 is a plain stack.
		for (int i = 0; i < 5; i++) st = b.dispense(src, st);
		assertFalse(isAggregated(st));
		assertTrue(b.dispense(src, st).isEmpty());
		drops(6, 6);
	}

	@Test void itemEntity() {
		// 2 × 2500 = 5000 items, which makes 78 stacks of 64 plus one of 8, so 79 entities.
		L.addFreshEntity(new ItemEntity(L, 0, 0, 0, pack(COBBLESTONE, 2500).copyWithCount(2)));
		drops(79, 5000);
	}

	@Test void playerInventory() {
		var inv = new Player(L).getInventory();
		inv.setItem(0, pack(COBBLESTONE, 75).copyWithCount(2));
		inv.tick();
		assertEquals(64, effectiveCount(inv.getItem(0)));
		// Ticking the inventory leaves 64 in slot 0 and spreads the other 150 - 64 = 86 over slots
		// 1 and 2.
		assertEquals(86, inv.getItem(1).getCount() + inv.getItem(2).getCount());
		for (int i = 1; i < 36; i++) inv.setItem(i, new ItemStack(DIRT, 64));
		inv.setItem(0, pack(COBBLESTONE, 150));
		inv.tick();
		// With every other slot full of dirt, the 86 that do not fit are dropped as 64 + 22.
		drops(2, 86);
	}
}
