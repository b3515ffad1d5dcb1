/*
 * Game tests for a drill that buffers its drops. placeDrill sets an east-facing drill and uses
 * reflection to point its breaking position at TARGET. Each test then places blocks and calls
 * onBlockBroken directly, without waiting for the drill to spin. It counts the dropped items as
 * ItemEntity stacks inside the test bounds. Replacing the drill with air is the step that must
 * release whatever is still buffered, so the final counts are checked only after it.
 */
package io.github.tordebex.createarchived.gametest;

import com.simibubi.create.content.kinetics.base.BlockBreakingKineticBlockEntity;
import com.simibubi.create.content.kinetics.drill.DrillBlockEntity;

import io.github.tordebex.createarchived.AggregateTransportHelper;
import io.github.tordebex.createarchived.IDrillBufferAccessor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The drill buffers its drops instead of spawning one item entity per mined block,
 * and nothing may be lost on the way: after removing the drill the amount of dropped
 * items must match the amount of mined blocks exactly.
 */
@GameTestHolder("create_archived")
@PrefixGameTestTemplate(false)
public class DrillBalanceTests {

	/**
	 * Shared by all three tests; because of the class annotation, this name is used without the
	 * class-name prefix.
	 */
	private static final String TEMPLATE = "empty";

	/** The drill under test, facing east towards TARGET. */
	private static final BlockPos DRILL = new BlockPos(3, 2, 3);

	/**
	 * One block east, matching the EAST facing that placeDrill gives the drill, so the drill faces
	 * this block.
	 */
	private static final BlockPos TARGET = DRILL.east();

	private static DrillBlockEntity placeDrill(GameTestHelper helper) throws ReflectiveOperationException {
		helper.setBlock(DRILL,
				MachineBalanceTests.block("mechanical_drill").defaultBlockState()
						.setValue(BlockStateProperties.FACING, Direction.EAST));

		var drill = (DrillBlockEntity) helper.getBlockEntity(DRILL);
		// breakingPos is declared on the superclass, so the lookup must use
		// BlockBreakingKineticBlockEntity; getDeclaredField on DrillBlockEntity would not find it.
		// setAccessible is needed because the field is not public, and the value stored is the
		// absolute level position.
		var breakingPos = BlockBreakingKineticBlockEntity.class.getDeclaredField("breakingPos");
		breakingPos.setAccessible(true);
		breakingPos.set(drill, helper.absolutePos(TARGET));
		return drill;
	}

	private static List<ItemEntity> droppedItems(GameTestHelper helper) {
		// Only item entities inside the test's bounding box are seen, so drops that land outside
		// it are not counted.
		return helper.getLevel().getEntitiesOfClass(ItemEntity.class, helper.getBounds());
	}

	private static int droppedCount(GameTestHelper helper, Item item) {
		int count = 0;
		for (ItemEntity entity : droppedItems(helper)) {
			// Sums stack sizes rather than entities, so one entity holding 64 counts as 64.
			if (entity.getItem().is(item))
				count += entity.getItem().getCount();
		}
		return count;
	}

	@GameTest(template = TEMPLATE)
	public static void drillBuffersWithoutLosingItems(GameTestHelper helper) throws ReflectiveOperationException {
		var drill = placeDrill(helper);
		var buffer = (IDrillBufferAccessor) drill;

		// More than a full stack of blocks.
		int mined = 100;
		for (int i = 0; i < mined; i++) {
			helper.setBlock(TARGET, Blocks.STONE);
			// Stone is placed again on every pass so that each call mines a real stone state.
			// Stone drops cobblestone, which is why the counts below look for cobblestone.
			drill.onBlockBroken(helper.getLevel().getBlockState(helper.absolutePos(TARGET)));
		}

		int buffered = buffer.createarchived$getAccumulatedCount();

		// Mid-run invariant: every item is either on the ground or still in the buffer.
		int dropped = droppedCount(helper, Items.COBBLESTONE);
		helper.assertTrue(dropped + buffered == mined,
				"mined " + mined + " blocks but " + dropped + " dropped + " + buffered + " buffered");
		// With 100 mined blocks, fewer than 10 entities may exist; one entity per drop would give
		// 100 and fail.
		helper.assertTrue(droppedItems(helper).size() < mined / 10,
				mined + " mined blocks spawned " + droppedItems(helper).size()
						+ " item entities, nothing was compressed");

		// After removing the drill, every single cobblestone must be an item entity.
		helper.setBlock(DRILL, Blocks.AIR);
		// Once the drill is gone, nothing may remain buffered, so the ground alone must hold all
		// 100.
		helper.assertTrue(droppedCount(helper, Items.COBBLESTONE) == mined,
				"after removing the drill " + droppedCount(helper, Items.COBBLESTONE) + " of " + mined
						+ " items exist");

		helper.succeed();
	}

	@GameTest(template = TEMPLATE)
	public static void drillSwitchingItemsKeepsEveryItem(GameTestHelper helper) throws ReflectiveOperationException {
		var drill = placeDrill(helper);

		// Stone and dirt alternate on every break, 10 of each, so consecutive drops always differ
		// in item.
		for (int i = 0; i < 10; i++) {
			helper.setBlock(TARGET, Blocks.STONE);
			drill.onBlockBroken(helper.getLevel().getBlockState(helper.absolutePos(TARGET)));
			helper.setBlock(TARGET, Blocks.DIRT);
			drill.onBlockBroken(helper.getLevel().getBlockState(helper.absolutePos(TARGET)));
		}

		helper.setBlock(DRILL, Blocks.AIR);
		helper.assertTrue(droppedCount(helper, Items.COBBLESTONE) == 10,
				"cobblestone: " + droppedCount(helper, Items.COBBLESTONE) + " of 10");
		helper.assertTrue(droppedCount(helper, Items.DIRT) == 10,
				"dirt: " + droppedCount(helper, Items.DIRT) + " of 10");
		helper.succeed();
	}

	/**
	 * Drops with data components must arrive intact: the contents of a mined shulker box
	 * survive, and the box is never stored in aggregated form.
	 */
	@GameTest(template = TEMPLATE)
	public static void drillKeepsDataOfDrops(GameTestHelper helper) throws ReflectiveOperationException {
		var drill = placeDrill(helper);

		helper.setBlock(TARGET, Blocks.SHULKER_BOX);
		((ShulkerBoxBlockEntity) helper.getBlockEntity(TARGET)).setItem(0, new ItemStack(Items.DIAMOND, 7));
		// The box holds 7 diamonds, which must survive inside its CONTAINER component when it is
		// dropped.
		drill.onBlockBroken(helper.getLevel().getBlockState(helper.absolutePos(TARGET)));

		var dropped = droppedItems(helper);
		// Uses orElse(null) so that a missing box fails the next assertion with the drop list, not
		// with an exception.
		ItemEntity box = dropped.stream().filter(entity -> entity.getItem().is(Items.SHULKER_BOX)).findFirst()
				.orElse(null);
		helper.assertTrue(box != null, "the shulker box was not dropped, found " + dropped);

		ItemContainerContents contents = box.getItem().get(DataComponents.CONTAINER);
		helper.assertTrue(contents != null
				&& contents.nonEmptyStream()
						.anyMatch(stack -> stack.is(Items.DIAMOND) && stack.getCount() == 7),
				"the shulker box lost its contents: " + contents);
		// A stack carrying data must stay a plain stack rather than being merged into an
		// aggregate.
		helper.assertTrue(!AggregateTransportHelper.isAggregated(box.getItem()),
				"the shulker box must not be aggregated");
		helper.succeed();
	}
}
