/*
 * Checks how a Create belt handles an aggregate. Every test calls belt(n), which builds a fresh
 * three-segment belt from x=0 to x=2, packs n cobblestone into segment 0, drops 10 plain
 * cobblestone onto segment 2 and returns the middle block entity. The tests then check that
 * extraction hands out plain stacks drawn from the aggregate, that the goggle tooltip adds up
 * effective counts, and that the goggle icon changes while an aggregate is on the belt.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.*;

class BeltTest {
	@BeforeAll static void start() { StandInLauncher.load(); }

	Level level;
	BlockPos mid = new BlockPos(1, 0, 0);

	/**
	 * Reads the item handler at belt segment x through the level's block capability, with no side.
	 * It uses the current level, so belt() must run first.
	 */
	IItemHandler seg(int x) { return level.getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(x, 0, 0), null); }

	BeltBlockEntity belt(int n) {
		// Assigning level here gives each belt() call a new level, so the tests never see items
		// left over from one another.
		BeltConnectorItem.createBelts(level = new Level(false), BlockPos.ZERO, new BlockPos(2, 0, 0));
		seg(0).insertItem(0, pack(Items.COBBLESTONE, n), false);
		seg(2).insertItem(0, new ItemStack(Items.COBBLESTONE, 10), false);
		return (BeltBlockEntity) level.getBlockEntity(mid);
	}

	@Test void extractGivesPlainStacks() {
		BeltBlockEntity belt = belt(200);
		// The 200 aggregate gives a plain 64, which leaves 136 behind as an aggregate.
		ItemStack first = seg(0).extractItem(0, 64, false);
		assertTrue(first.getCount() == 64 && !isAggregated(first));
		assertEquals(136, effectiveCount(seg(0).getStackInSlot(0)));
		for (int i = 0; i < 2; i++) seg(0).extractItem(0, 64, false);
		// Two more pulls of 64 leave 136 - 128 = 8, so the fourth pull returns only 8.
		assertEquals(8, seg(0).extractItem(0, 64, false).getCount());
		// After the controller ticks, only one transported item is expected, which is the 10 plain
		// cobblestone on segment 2.
		belt.getControllerBE().tick();
		assertEquals(1, belt.getInventory().getTransportedItems().size());
	}

	@Test void tooltipTotalsAggregates() {
		List<Component> tip = new ArrayList<>();
		assertTrue(belt(200).addToGoggleTooltip(tip, false));
		// The total counts the aggregate at its effective count: 200 + 10 = 210.
		assertEquals("[    Items on belt:,      210x cobblestone]", tip.toString());
		tip.clear();
		// With n = 1, the method must return false and add no line.
		assertFalse(belt(1).addToGoggleTooltip(tip, false) || !tip.isEmpty());
	}

	@Test void iconIsWinrarWhileAggregated() {
		belt(64);
		// A pack of exactly 64 is emptied by a single 64-item extraction, after which the icon
		// goes back to the belt connector.
		assertEquals(ModItems.WINRAR_ICON.get(), icon());
		seg(0).extractItem(0, 64, false);
		assertEquals(AllItems.BELT_CONNECTOR, icon());
	}

	/**
	 * Renders the overlay for the middle segment, then reads the icon the renderer kept from that
	 * call.
	 */
	Item icon() {
		GoggleOverlayRenderer.renderOverlay(level, mid);
		return GoggleOverlayRenderer.lastIcon.stack.getItem();
	}
}
