package io.github.tordebex.createarchived.gametest;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Create machines must process aggregated items as if they were that many items:
 * belts, fan processing, crushing wheels, presses and comparators.
 */
@GameTestHolder("create_archived")
@PrefixGameTestTemplate(false)
public class MachineBalanceTests {

	private static final String TEMPLATE = "empty";

	/**
	 * Looks up a block by path in the create namespace.
	 */
	static Block block(String path) {
		return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("create", path));
	}

	/** Sums the effective count of the given item over all processing outputs. */
	static int sumOutputs(List<TransportedItemStack> outputs, Item item) {
		int sum = 0;
		for (TransportedItemStack output : outputs) {
			// effectiveCount counts an aggregated output by the amount it represents, not by its
			// stack size.
			if (output.stack.is(item))
				sum += AggregateTransportHelper.effectiveCount(output.stack);
		}
		return sum;
	}

	/**
	 * Process until the smoker finishes, like the fan does, and check the smoking
	 * outputs: the full count comes out as a single stack.
	 */
	private static void assertSmokingConserves(GameTestHelper helper, AggregateConfig.Mode mode, int amount) {
		// This changes the global config. The caller restores the previous mode.
		AggregateConfig.PROCESSING_MODE.set(mode);

		AllFanProcessingTypes.SmokingType type = AllFanProcessingTypes.SMOKING;
		ServerLevel level = helper.getLevel();

		TransportedItemStack transported = new TransportedItemStack(
				AggregateBalanceTests.aggregated(Items.BEEF, amount));

		TransportedItemStackHandlerBehaviour.TransportedResult result = null;
		// Each call stands for one fan tick. The cap turns a process that never finishes into a
		// failed assertion instead of an endless loop.
		for (int tick = 0; tick < 500000; tick++) {
			result = FanProcessing.applyProcessing(transported, level, type);
			if (!result.doesNothing())
				break;
		}

		// result can only be null if the loop never ran.
		helper.assertTrue(result != null && !result.doesNothing(),
				mode + ": " + amount + " items were never processed");

		int cooked = sumOutputs(result.getOutputs(), Items.COOKED_BEEF);

		// Conservation: smoking is 1 to 1, the mode must not change the amount.
		helper.assertTrue(cooked == amount, mode + ": smoked " + amount + " beef into " + cooked + " steak");
		helper.assertTrue(sumOutputs(result.getOutputs(), Items.BEEF) == 0,
				mode + ": raw beef survived the processing");
		// All outputs stay together in one stack.
		helper.assertTrue(result.getOutputs().size() == 1,
				mode + ": " + amount + " items were split into " + result.getOutputs().size()
						+ " stacks instead of being kept together");
	}

	@GameTest(template = TEMPLATE, timeoutTicks = 200)
	public static void fanProcessingConservesItems(GameTestHelper helper) {
		// The mode is saved and restored in finally, so a failing assertion cannot leave another
		// mode behind for later tests.
		var previous = AggregateConfig.processingMode();
		try {
			for (AggregateConfig.Mode mode : AggregateConfig.Mode.values())
				for (int amount : new int[] { 1, 2, 16, 17, 64, 500 })
					assertSmokingConserves(helper, mode, amount);
		} finally {
			AggregateConfig.PROCESSING_MODE.set(previous);
		}
		helper.succeed();
	}

	/** Runs the crushing wheels' recipe application directly and reads the results. */
	@GameTest(template = TEMPLATE, timeoutTicks = 200)
	public static void crushingWheelsScaleGuaranteedOutputs(GameTestHelper helper) throws ReflectiveOperationException {
		var powder = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create", "powdered_obsidian"));
		BlockPos pos = new BlockPos(3, 2, 3);
		int amount = 400; // more than a full stack

		helper.setBlock(pos, block("crushing_wheel_controller"));
		var controller = (CrushingWheelControllerBlockEntity) helper.getBlockEntity(pos);
		// Slot 0 is the input slot. The whole 400 goes in as one aggregated stack.
		controller.inventory.setStackInSlot(0,
				AggregateBalanceTests.aggregated(Items.OBSIDIAN, amount));

		// Call the private applyRecipe directly to test the output scaling itself.
		var applyRecipe = CrushingWheelControllerBlockEntity.class.getDeclaredMethod("applyRecipe");
		applyRecipe.setAccessible(true);
		applyRecipe.invoke(controller);

		// Sum the controller's slots directly.
		int powderCount = 0;
		int obsidianCount = 0;
		// Every slot is scanned because the outputs may land in any of them.
		for (int slot = 0; slot < controller.inventory.getSlots(); slot++) {
			ItemStack stack = controller.inventory.getStackInSlot(slot);
			if (stack.is(powder))
				powderCount += AggregateTransportHelper.effectiveCount(stack);
			else if (stack.is(Items.OBSIDIAN))
				obsidianCount += AggregateTransportHelper.effectiveCount(stack);
		}

		// Lists each slot with its aggregate count, only for the failure messages.
		StringBuilder slots = new StringBuilder();
		for (int slot = 0; slot < controller.inventory.getSlots(); slot++) {
			slots.append(slot).append('=').append(controller.inventory.getStackInSlot(slot)).append(' ')
					.append(controller.inventory.getStackInSlot(slot)
							.get(AggregateComponent.AGGREGATE_COUNT.get()))
					.append("; ");
		}
		// The main output must grow 1:1.
		helper.assertTrue(powderCount == amount,
				"crushed " + amount + " obsidian into " + powderCount + " powder: " + slots);

		// The 75% obsidian return must scale with the input without paying out on every item.
		helper.assertTrue(obsidianCount > amount * 0.55 && obsidianCount < amount * 0.95,
				"the 75% obsidian return came out as " + obsidianCount + " of " + amount);

		helper.succeed();
	}

	// ---------------------------------------------------------------------
	// Belt conservation
	// ---------------------------------------------------------------------

	private static final BlockPos BELT_START = new BlockPos(1, 2, 3);
	/**
	 * Shafts at x=1 and x=5 make a 5-block belt. The chests sit one block beyond each end.
	 */
	private static final BlockPos BELT_END = new BlockPos(5, 2, 3);
	private static final BlockPos CHEST_AT_START = new BlockPos(0, 2, 3);
	private static final BlockPos CHEST_AT_END = new BlockPos(6, 2, 3);

	/** A powered 5-block belt along the X axis with a chest at both ends. */
	static void buildBelt(GameTestHelper helper) {
		// The shafts run along Z, across the belt, which runs along X.
		var shaft = block("shaft").defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
		helper.setBlock(BELT_START, shaft);
		helper.setBlock(BELT_END, shaft);
		BeltConnectorItem.createBelts(
				helper.getLevel(), helper.absolutePos(BELT_START), helper.absolutePos(BELT_END));
		// The motor stands north of BELT_START and faces south into the start shaft, which drives
		// the belt.
		helper.setBlock(new BlockPos(1, 2, 2),
				block("creative_motor").defaultBlockState().setValue(BlockStateProperties.FACING, Direction.SOUTH));
		helper.setBlock(CHEST_AT_START, Blocks.CHEST);
		helper.setBlock(CHEST_AT_END, Blocks.CHEST);
	}

	/** The belt's transported items and the item entities currently in the test area. */
	static String beltState(GameTestHelper helper) {
		var belt = (BeltBlockEntity) helper.getBlockEntity(BELT_START);
		// The controller can be null while the belt is not yet formed.
		BeltBlockEntity controller = belt.getControllerBE();
		if (controller == null)
			return "no controller";
		var out = new StringBuilder("speed=" + controller.getSpeed() + " items=");
		for (TransportedItemStack t : controller.getInventory().getTransportedItems())
			out.append(t.stack).append('@').append(t.beltPosition).append(' ');
		out.append(" ground=");
		for (ItemEntity entity : helper.getLevel().getEntitiesOfClass(ItemEntity.class, helper.getBounds()))
			out.append(entity.getItem()).append('@').append(entity.blockPosition()
					.subtract(helper.absolutePos(BlockPos.ZERO))).append(' ');
		return out.toString();
	}

	static boolean beltIsEmpty(GameTestHelper helper) {
		var controller = ((BeltBlockEntity) helper.getBlockEntity(BELT_START)).getControllerBE();
		// A missing controller counts as empty.
		return controller == null || controller.getInventory().getTransportedItems().isEmpty();
	}

	/** Counts the item on the ground and in both chests at the belt's ends. */
	static int beltDelivered(GameTestHelper helper, Item item) {
		int onGround = 0;
		for (var entity : helper.getLevel().getEntitiesOfClass(ItemEntity.class, helper.getBounds())) {
			ItemStack stack = entity.getItem();
			// Anything dropped into the world must be a normal stack, never oversized or aggregated.
			helper.assertTrue(stack.getCount() <= stack.getMaxStackSize()
					&& !AggregateTransportHelper.isAggregated(stack),
					"the belt dropped an oversized or aggregated item entity: " + stack);
			if (stack.is(item))
				onGround += stack.getCount();
		}
		// Both chests are counted, so the result does not depend on which way the belt runs.
		return onGround
				+ AggregateBalanceTests.total(AggregateBalanceTests.handlerAt(helper, CHEST_AT_START), item)
				+ AggregateBalanceTests.total(AggregateBalanceTests.handlerAt(helper, CHEST_AT_END), item);
	}

	/**
	 * An aggregated stack inserted through the belt's direct input must be delivered
	 * in full, with nothing left on the belt.
	 */
	@GameTest(template = TEMPLATE, timeoutTicks = 1200)
	public static void beltDeliversAggregatedStackUnpacked(GameTestHelper helper) {
		buildBelt(helper);
		int amount = 500;

		// Insert once the motor has had a few ticks to spin the belt up.
		helper.runAtTickTime(5, () -> {
			var belt = (BeltBlockEntity) helper.getBlockEntity(BELT_START);
			var input = (DirectBeltInputBehaviour) BlockEntityBehaviour.get(belt, DirectBeltInputBehaviour.TYPE);
			helper.assertTrue(input != null, "the belt has no direct input");
			ItemStack remainder = input.handleInsertion(
					AggregateBalanceTests.aggregated(Items.COBBLESTONE, amount), Direction.UP, false);
			helper.assertTrue(remainder.isEmpty(), "the belt rejected the aggregated stack");
		});

		// succeedWhen re-runs these checks every tick until they all pass or the timeout is hit.
		helper.succeedWhen(() -> {
			int delivered = beltDelivered(helper, Items.COBBLESTONE);
			helper.assertTrue(delivered == amount,
					"delivered " + delivered + " of " + amount + " " + beltState(helper));
			helper.assertTrue(beltIsEmpty(helper), "items are still on the belt: " + beltState(helper));
		});
	}

	/**
	 * A chute empties a chest of 27 full stacks onto the belt: every item must be
	 * delivered, and an aggregated stack must have been seen on the belt.
	 */
	@GameTest(template = TEMPLATE, timeoutTicks = 3000)
	public static void chuteToBeltToChestConservesItems(GameTestHelper helper) {
		buildBelt(helper);
		BlockPos chute = new BlockPos(2, 3, 3);
		BlockPos source = new BlockPos(2, 4, 3);
		helper.setBlock(chute, block("chute"));
		helper.setBlock(source, Blocks.CHEST);

		// 27 slots × 64 = 1728.
		int amount = 1728;
		var sourceChest = AggregateBalanceTests.handlerAt(helper, source);
		for (int slot = 0; slot < sourceChest.getSlots(); slot++)
			sourceChest.insertItem(slot, new ItemStack(Items.COBBLESTONE, 64), false);

		// This is an array so the lambda can set it. It accumulates over every tick, because the
		// aggregated stack may already have left the belt by the final check.
		final boolean[] sawAggregate = { false };
		helper.succeedWhen(() -> {
			var controller = ((BeltBlockEntity) helper.getBlockEntity(BELT_START)).getControllerBE();
			if (controller != null)
				for (var onBelt : controller.getInventory().getTransportedItems())
					sawAggregate[0] |= AggregateTransportHelper.isAggregated(onBelt.stack);
			int delivered = beltDelivered(helper, Items.COBBLESTONE);
			helper.assertTrue(delivered == amount,
					"delivered " + delivered + " of " + amount + " " + beltState(helper));
			helper.assertTrue(sawAggregate[0],
					"the chute never compressed items onto the belt, so nothing was verified");
			helper.assertTrue(AggregateBalanceTests.total(sourceChest, Items.COBBLESTONE) == 0,
					"the source chest is not empty");
			helper.assertTrue(beltIsEmpty(helper), "items are still on the belt: " + beltState(helper));
		});
	}

	// ---------------------------------------------------------------------
	// Pressing conservation
	// ---------------------------------------------------------------------

	/** What the belt-driven press is currently able to do, printed on failure. */
	static String pressState(GameTestHelper helper, BlockPos press) {
		var be = (MechanicalPressBlockEntity) helper.getBlockEntity(press);
		var pressing = be.getPressingBehaviour();
		// A simulated attempt with a single ingot only reports whether a pressing recipe is found.
		// Nothing is consumed.
		boolean recipe = pressing.specifics.tryProcessOnBelt(
				new TransportedItemStack(new ItemStack(Items.IRON_INGOT)),
				null, true);
		// The press is at y=4 and the belt at y=2, two blocks below.
		var handler = BlockEntityBehaviour.get(
				helper.getLevel(), helper.absolutePos(press).below(2),
				TransportedItemStackHandlerBehaviour.TYPE);
		return " running=" + pressing.running + " recipeFound=" + recipe
				+ " beltHandler=" + (handler != null);
	}

	/**
	 * Runs a belt-driven press in the given mode and asserts that every ingot comes out
	 * as an iron sheet. The ingots are inserted either aggregated or as a plain stack.
	 */
	private static void assertPressConserves(GameTestHelper helper, AggregateConfig.Mode mode, int amount,
			boolean aggregate) {
		var previous = AggregateConfig.processingMode();
		AggregateConfig.PROCESSING_MODE.set(mode);
		var sheet = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create", "iron_sheet"));

		// The press sits two blocks above the middle of the belt.
		BlockPos press = new BlockPos(3, 4, 3);
		buildBelt(helper);
		// A press above the belt, spun by a creative motor at (2,4,3) facing east.
		helper.setBlock(press, block("mechanical_press").defaultBlockState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
		// This motor faces east into the press at x=3.
		helper.setBlock(new BlockPos(2, 4, 3),
				block("creative_motor").defaultBlockState().setValue(BlockStateProperties.FACING, Direction.EAST));

		// The ingots are inserted at the far end of the belt.
		helper.runAtTickTime(5, () -> {
			var belt = (BeltBlockEntity) helper.getBlockEntity(BELT_END);
			var input = (DirectBeltInputBehaviour) BlockEntityBehaviour.get(belt, DirectBeltInputBehaviour.TYPE);
			input.handleInsertion(
					aggregate
							? AggregateBalanceTests.aggregated(Items.IRON_INGOT, amount)
							: new ItemStack(Items.IRON_INGOT, amount),
					Direction.UP, false);
		});

		helper.succeedWhen(() -> {
			int sheets = beltDelivered(helper, sheet);
			helper.assertTrue(sheets == amount,
					mode + ": pressed " + amount + " ingots into " + sheets + " sheets, press speed "
							+ ((KineticBlockEntity) helper.getBlockEntity(press)).getSpeed()
							+ pressState(helper, press) + ", ingots left: "
							+ beltDelivered(helper, Items.IRON_INGOT) + " " + beltState(helper));
			helper.assertTrue(beltDelivered(helper, Items.IRON_INGOT) == 0,
					mode + ": unpressed ingots came out as well");
			AggregateConfig.PROCESSING_MODE.set(previous);
		});
	}

	/**
	 * Each press test has its own batch, so tests that set different global modes are not run side
	 * by side.
	 */
	@GameTest(template = TEMPLATE, timeoutTicks = 4000, batch = "press_efficient")
	public static void pressEfficientModeConservesItems(GameTestHelper helper) {
		assertPressConserves(helper, AggregateConfig.Mode.EFFICIENT, 100, true);
	}

	@GameTest(template = TEMPLATE, timeoutTicks = 8000, batch = "press_light")
	public static void pressLightModeConservesItems(GameTestHelper helper) {
		// Only 4 ingots, with double the timeout of the efficient run.
		assertPressConserves(helper, AggregateConfig.Mode.LIGHT, 4, true);
	}

	@GameTest(template = TEMPLATE, timeoutTicks = 4000, batch = "press_control")
	public static void pressRigPressesPlainStack(GameTestHelper helper) {
		// Plain stack in the current mode: this checks that the rig itself presses before the
		// aggregated runs are trusted.
		assertPressConserves(helper, AggregateConfig.processingMode(), 5, false);
	}

	// ---------------------------------------------------------------------
	// Comparator signal
	// ---------------------------------------------------------------------

	/**
	 * A comparator reading an inventory must report the same signal for aggregated items
	 * as for the same items in plain stacks.
	 */
	@GameTest(template = TEMPLATE)
	public static void comparatorSignalCountsAggregatedItems(GameTestHelper helper) {
		// Amounts below, at and above a full stack.
		for (int amount : new int[] { 1, 7, 32, 64, 500 }) {
			// 9 slots hold up to 576 plain cobblestone, enough for the largest amount.
			ItemStackHandler aggregatedInventory = new ItemStackHandler(9);
			aggregatedInventory.setStackInSlot(0, AggregateBalanceTests.aggregated(Items.COBBLESTONE, amount));

			ItemStackHandler plainInventory = new ItemStackHandler(9);
			int slot = 0;
			// Splits the amount into stacks of 64. For example, 500 becomes 7 × 64 plus 52 across
			// 8 slots.
			for (int left = amount; left > 0; left -= 64, slot++)
				plainInventory.setStackInSlot(slot, new ItemStack(Items.COBBLESTONE, Math.min(left, 64)));

			int aggregatedSignal = ItemHelper.calcRedstoneFromInventory(aggregatedInventory);
			int plainSignal = ItemHelper.calcRedstoneFromInventory(plainInventory);
			helper.assertTrue(aggregatedSignal == plainSignal,
					"comparator reads " + aggregatedSignal + " for " + amount
							+ " aggregated items but " + plainSignal + " for the same items as plain stacks");
		}
		helper.succeed();
	}
}
