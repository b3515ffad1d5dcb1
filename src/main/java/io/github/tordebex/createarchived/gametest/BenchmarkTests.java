/*
 * Benchmark game tests move a full chest of cobblestone (1728 units) down a column of five Create
 * chutes into a lower chest, with chute aggregation switched on or off through AggregateConfig.
 * run places the blocks, fills the top chest and starts a TickTimer on the NeoForge event bus. It
 * then polls with succeedWhen until the bottom chest holds every unit. At that point it stops the
 * timer, restores the previous aggregation setting and logs the tick count and the average tick
 * time. Without the system property, each test succeeds immediately.
 */
package io.github.tordebex.createarchived.gametest;

import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.CreateArchived;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Измерение накладных расходов агрегации.
 *
 * <p>Одна и та же нагрузка — полный сундук, спускаемый по колонне из жёлобов, —
 * прогоняется с включённой агрегацией и без неё. Результат (число тиков и среднее
 * время тика) выводится в лог.
 *
 * <p>Считается не полное время, а среднее время серверного тика.
 *
 * <p>Тесты выключены и включаются системным свойством
 * {@code create_archived.benchmark}. Первый тест служит прогревом и в сравнении
 * не участвует.
 */
@GameTestHolder("create_archived")
@PrefixGameTestTemplate(false)
@SuppressWarnings("removal")
public class BenchmarkTests {

    // Высота колонны из жёлобов между сундуками.
    private static final int CHUTES = 5;

    // Полный сундук булыжника.
    private static final int ITEMS = 27 * 64;

    /**
     * Limit on polls before the transfer counts as failed. timeoutTicks adds 100 ticks so this
     * message fires before the framework's own timeout.
     */
    private static final int MAX_TICKS = 20_000;

    private static final BlockPos BOTTOM_CHEST = new BlockPos(3, 1, 3);
    /**
     * Top chest at y = 7, leaving y 2 to 6 for the five chutes above the bottom chest at y = 1.
     */
    private static final BlockPos TOP_CHEST = new BlockPos(3, 1 + (CHUTES + 1), 3);

    private static boolean enabled() {
        return Boolean.getBoolean("create_archived.benchmark");
    }

    /**
     * Считает только время, проведённое внутри серверных тиков, — не паузы между ними.
     */
    private static final class TickTimer {

        /**
         * Set in Pre and read in Post. Zero means no tick has started since start().
         */
        private long startNanos;
        private long totalNanos;
        private int ticks;
        private boolean measuring;

        /**
         * The event bus calls this at the start of each server tick. Only the tick's own duration
         * is later added, so time between ticks is excluded.
         */
        @SubscribeEvent
        public void onTickStart(ServerTickEvent.Pre event) {
            if (measuring) {
                startNanos = System.nanoTime();
            }
        }

        @SubscribeEvent
        public void onTickEnd(ServerTickEvent.Post event) {
            // Skips a Post that arrives before any Pre since start(), so the first total never
            // counts time since zero.
            if (measuring && startNanos != 0) {
                totalNanos += System.nanoTime() - startNanos;
                ticks++;
            }
        }

        /**
         * Resets all counters before registering. The handlers are instance methods, so this
         * instance itself is registered.
         */
        void start() {
            totalNanos = 0;
            ticks = 0;
            startNanos = 0;
            measuring = true;
            NeoForge.EVENT_BUS.register(this);
        }

        void stop() {
            measuring = false;
            NeoForge.EVENT_BUS.unregister(this);
        }

        double averageMillisPerTick() {
            // Returns 0 when no tick was recorded, avoiding a division by zero. For example,
            // 2,500,000 ns over 5 ticks gives 0.5 ms.
            return ticks == 0 ? 0 : (totalNanos / 1_000_000.0) / ticks;
        }
    }

    private static void placeChutes(GameTestHelper helper) {
        Block chuteBlock = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("create", "chute"));
        helper.setBlock(BOTTOM_CHEST, Blocks.CHEST);
        helper.setBlock(TOP_CHEST, Blocks.CHEST);
        for (int i = 0; i < CHUTES; i++) {
            // above(i + 1) fills y 2 to 6, directly between the two chests.
            helper.setBlock(BOTTOM_CHEST.above(i + 1), chuteBlock);
        }
    }

    private static void fillChest(IItemHandler chest) {
        // The cast requires the chest's handler to be modifiable. setStackInSlot overwrites each
        // slot with a full 64-unit stack.
        IItemHandlerModifiable modifiable = (IItemHandlerModifiable) chest;
        for (int slot = 0; slot < chest.getSlots(); slot++) {
            modifiable.setStackInSlot(slot, new ItemStack(Items.COBBLESTONE, 64));
        }
    }

    private static void run(GameTestHelper helper, boolean aggregation, String label) {
        // With benchmarks off, this passes without building anything or touching the config.
        if (!enabled()) {
            helper.succeed();
            return;
        }
        helper.assertTrue(AggregateConfig.SPEC.isLoaded(),
                "the server config must be loaded to switch aggregation");
        // Saved so the switch can be undone once the transfer completes.
        boolean previous = AggregateConfig.ENABLE_CHUTE_AGGREGATION.get();
        AggregateConfig.ENABLE_CHUTE_AGGREGATION.set(aggregation);

        placeChutes(helper);
        IItemHandler top = AggregateBalanceTests.handlerAt(helper, TOP_CHEST);
        fillChest(top);

        TickTimer timer = new TickTimer();
        timer.start();
        int[] ticksElapsed = {0};

        helper.succeedWhen(() -> {
            // Counts polls, which match ticks because succeedWhen checks once per tick.
            ticksElapsed[0]++;
            int arrived = AggregateBalanceTests.total(AggregateBalanceTests.handlerAt(helper, BOTTOM_CHEST),
                    Items.COBBLESTONE);
            if (arrived < ITEMS) {
                helper.assertTrue(ticksElapsed[0] < MAX_TICKS,
                        "only " + arrived + " of " + ITEMS + " items arrived");
                // Always throws while the transfer is unfinished, which makes succeedWhen poll
                // again next tick. The MAX_TICKS check above gives a clearer failure message once
                // the limit is passed.
                helper.assertTrue(false, "transfer running: " + arrived + "/" + ITEMS);
            }

            timer.stop();
            AggregateConfig.ENABLE_CHUTE_AGGREGATION.set(previous);
            // Pipe-separated line: label, unit count, ticks taken and average ms per tick.
            // Locale.ROOT keeps the decimal point a period.
            CreateArchived.LOGGER.info("BENCH|chute-column|{}|{}|{}|{}",
                    label, ITEMS, ticksElapsed[0],
                    String.format(Locale.ROOT, "%.4f", timer.averageMillisPerTick()));
        });
    }

    /**
     * Прогрев: та же нагрузка, что и в измерениях, результат в сравнении не
     * используется.
     */
    @GameTest(
            template = "empty", timeoutTicks = MAX_TICKS + 100, batch = "benchmark_a_warmup")
    public static void chuteColumnWarmup(GameTestHelper helper) {
        run(helper, true, "warmup");
    }

    @GameTest(
            template = "empty", timeoutTicks = MAX_TICKS + 100, batch = "benchmark_b_off")
    public static void chuteColumnWithoutAggregation(GameTestHelper helper) {
        run(helper, false, "off");
    }

    @GameTest(
            template = "empty", timeoutTicks = MAX_TICKS + 100, batch = "benchmark_c_on")
    public static void chuteColumnWithAggregation(GameTestHelper helper) {
        run(helper, true, "on");
    }
}
