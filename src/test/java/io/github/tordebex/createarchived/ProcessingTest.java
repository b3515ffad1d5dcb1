/*
 * Checks Create's processing on aggregates under each config mode. modes() starts a server, runs
 * the job once for every Mode value and tells it whether the mode is LIGHT, then restores the old
 * mode and stops the server. fan() keeps applying fan processing to a transported aggregate until
 * exactly one output appears and returns its effective count. The tests also cover a press on a
 * belt and a spout filling bottles.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.fluids.spout.FillingBySpout;
import com.simibubi.create.content.kinetics.belt.behaviour.*;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.fan.processing.*;
import com.simibubi.create.content.kinetics.press.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ProcessingTest {
	@BeforeAll static void start() { StandInLauncher.load(); }
	@TempDir java.nio.file.Path dir;
	Level level = new Level(false);

	void modes(java.util.function.Consumer<Boolean> job) {
		StandInLauncher.startServer(dir);
		var old = AggregateConfig.processingMode();
		// PROCESSING_MODE is set before each run, so the code under test reads the mode being
		// looped over.
		try { for (var m : AggregateConfig.Mode.values()) { AggregateConfig.PROCESSING_MODE.set(m); job.accept(m == AggregateConfig.Mode.LIGHT); } }
		finally { AggregateConfig.PROCESSING_MODE.set(old); StandInLauncher.stopServer(); }
	}

	int fan(Item in, int n, FanProcessingType type, int periods, Item made) {
		var t = new TransportedItemStack(pack(in, n));
		// Every call up to periods × 150 + 2 must still change nothing. The next call must produce
		// the output.
		for (int i = 0; i < periods * 150 + 2; i++) assertTrue(FanProcessing.applyProcessing(t, level, type).doesNothing());
		var o = FanProcessing.applyProcessing(t, level, type).getOutputs();
		assertTrue(o.size() == 1 && o.get(0).stack.is(made));
		return effectiveCount(o.get(0).stack);
	}

	@Test
	void fan() { modes(light -> {
		// In LIGHT mode, 500 beef take 32 periods to smoke, and 1 period in the other modes. The
		// whole count comes out cooked either way.
		assertEquals(500, fan(Items.BEEF, 500, AllFanProcessingTypes.SMOKING, light ? 32 : 1, Items.COOKED_BEEF));
		int f = fan(Items.GRAVEL, 400, AllFanProcessingTypes.SPLASHING, light ? 25 : 1, Items.FLINT);
		// Flint is rolled by chance, so only a range around the expected count is checked.
		assertTrue(f > 60 && f < 140);
	}); }

	@Test
	void press() { modes(light -> {
		// c counts strikes, a tick where runningTicks is 120 being one strike.
		int n = light ? 4 : 100, c = 0;
		var p = new MechanicalPressBlockEntity(null, null).getPressingBehaviour();
		// When simulating, the lambda returns true and adds nothing. Otherwise it adds 2 iron
		// sheets, and the true returned by the list add becomes the lambda's result.
		p.specifics = (in, out, sim) -> sim || out.add(new ItemStack(com.simibubi.create.AllItems.IRON_SHEET, 2));
		var b = new TransportedItemStackHandlerBehaviour(null);
		var t = new TransportedItemStack(pack(Items.IRON_INGOT, n));
		b.items.add(t);
		BeltPressingCallbacks.onItemReceived(t, b, p);
		// The loop stops once the original transported item has left the list, and 9999 bounds it.
		for (int i = 0; i < 9999 && b.items.contains(t); i++, c += p.runningTicks == 120 ? 1 : 0) {
			p.blockEntity.tick();
			BeltPressingCallbacks.whenItemHeld(t, b, p);
		}
		var o = b.items.get(0).stack;
		// LIGHT mode needs one strike per ingot, so 4 strikes, while the other modes need one
		// strike for all 100. Either way each ingot yields 2 sheets.
		assertTrue(c == (light ? 4 : 1) && o.is(com.simibubi.create.AllItems.IRON_SHEET) && effectiveCount(o) == 2 * n);
	}); }

	@Test
	void spout() {
		var b = pack(Items.GLASS_BOTTLE, 10);
		var w = new FluidStack(Fluids.WATER, 1000);
		// Lava cannot fill a bottle, so the required amount is -1.
		assertEquals(-1, FillingBySpout.getRequiredAmountForItem(level, b, new FluidStack(Fluids.LAVA, 1)));
		var f = FillingBySpout.fillItem(level, FillingBySpout.getRequiredAmountForItem(level, b, w.copy()), b, w);
		// The 1000 water fill 4 of the 10 bottles, leaving 6 bottles and no water.
		assertTrue(FillingBySpout.canItemBeFilled(level, b) && f.is(Items.POTION) && effectiveCount(f) == 4 && effectiveCount(b) == 6 && w.getAmount() == 0);
	}
}
