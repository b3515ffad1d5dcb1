/*
 * Crushes an aggregate of 400 obsidian with a Create crushing wheel controller on a server level,
 * and checks the results through effective counts.
 */
package io.github.tordebex.createarchived;

import static io.github.tordebex.createarchived.AggregateTransportHelper.*;
import static net.minecraft.core.BlockPos.ZERO;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;
import com.simibubi.create.*;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.*;

class CrushingTest {
    @BeforeAll static void start() { StandInLauncher.load(); }

    @Test void crush() {
        var l = new ServerLevel();
        l.setBlock(ZERO, AllBlocks.CRUSHING_WHEEL_CONTROLLER.defaultBlockState(), 3);
        var c = (CrushingWheelControllerBlockEntity) l.getBlockEntity(ZERO);
        var i = c.inventory;
        i.setStackInSlot(0, pack(OBSIDIAN, 400));
        // One tick is expected to process the whole aggregate and empty the input slot.
        c.tick();
        assertTrue(i.getStackInSlot(0).isEmpty() && i.getStackInSlot(1).is(AllItems.POWDERED_OBSIDIAN) && i.getStackInSlot(2).is(OBSIDIAN));
        assertEquals(400, effectiveCount(i.getStackInSlot(1)));
        // The secondary output is random, so the delta of 79 accepts any count from 221 to 379.
        assertEquals(300, effectiveCount(i.getStackInSlot(2)), 79);
    }
}
