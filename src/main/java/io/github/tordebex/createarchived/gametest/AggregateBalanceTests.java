/*
 * Game tests check that aggregated stacks keep their unit count. An aggregated stack is one real
 * item whose intended size is stored in the AGGREGATE_COUNT component. The tests insert such
 * stacks through ItemHandlerHelper and through AggregateItemHandlerWrapper, drop them as item
 * entities, and push items through a Create chute into a chest. The static helpers build the
 * inputs and measure results in effective units, not raw stack counts, and BenchmarkTests reuses
 * total and handlerAt. Handler tests finish within one call, while chute tests place blocks and
 * then poll with succeedWhen until the chest below shows the expected contents.
 */
package io.github.tordebex.createarchived.gametest;

import io.github.tordebex.createarchived.AggregateComponent;
import io.github.tordebex.createarchived.AggregateConfig;
import io.github.tordebex.createarchived.AggregateItemHandlerWrapper;
import io.github.tordebex.createarchived.AggregateTransportHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Проверки баланса предметов в инвентарях.
 *
 * <p>Проверяются конкретные инварианты: что не появляются лишние предметы, что
 * не исчезают, и что симуляция (simulate=true) не меняет инвентарь и согласуется
 * с результатом настоящей вставки.
 */
@GameTestHolder("create_archived")
@PrefixGameTestTemplate(false)
@SuppressWarnings("removal")
public class AggregateBalanceTests {

    /**
     * Structure template name shared by every test in this class, including the chute tests that
     * build their own blocks on it.
     */
    private static final String TEMPLATE = "empty";

    // Размеры партий вокруг границы обычного стака и крупные партии.
    private static final int[] AMOUNTS = {1, 2, 63, 64, 65, 99, 100, 500, 1000};

    /**
     * The real stack count stays 1 and the intended size goes into the component, so
     * aggregated(COBBLESTONE, 500) is one cobblestone marked 500. The tests depend on
     * effectiveCount reading that 500 back.
     */
    static ItemStack aggregated(Item item, int count) {
        ItemStack stack = new ItemStack(item, 1);
        stack.set(AggregateComponent.AGGREGATE_COUNT.get(), count);
        return stack;
    }

    /**
     * Sums effectiveCount rather than getCount over every slot holding the item, so an aggregated
     * leftover counts at its full size. An empty handler gives 0. For 65 units unpacked as 64 + 1
     * the result is 65.
     */
    static int total(IItemHandler inv, Item item) {
        int result = 0;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.is(item)) {
                result += AggregateTransportHelper.effectiveCount(stack);
            }
        }
        return result;
    }

    /**
     * An empty remainder maps to 0 without calling effectiveCount, so "everything fit" compares as
     * zero units.
     */
    static int effective(ItemStack stack) {
        return stack.isEmpty() ? 0 : AggregateTransportHelper.effectiveCount(stack);
    }

    /**
     * helper.assertTrue throws on failure, so the first slot still carrying the marker ends the
     * test and later slots are not inspected.
     */
    static void assertNoAggregates(GameTestHelper helper, IItemHandler inv) {
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            helper.assertTrue(!AggregateTransportHelper.isAggregated(stack),
                    "slot " + i + " still holds an aggregated stack");
        }
    }

    /**
     * Агрегированную стопку любого размера надо развернуть в обычные стаки и
     * разложить так, чтобы суммарное число единиц совпало с исходным. Проверяется
     * каждый размер отдельно.
     */
    @GameTest(template = TEMPLATE)
    public static void unpackConservesItems(GameTestHelper helper) {
        // A fresh 27-slot handler for each amount keeps leftovers from one size from affecting the
        // next. 27 × 64 = 1728 units of room exceeds the largest amount of 1000, so every size
        // must leave an empty remainder.
        for (int amount : AMOUNTS) {
            ItemStackHandler inv = new ItemStackHandler(27);
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(inv, aggregated(Items.COBBLESTONE, amount), false);

            helper.assertTrue(remainder.isEmpty(),
                    amount + " items should fit into 27 slots, remainder: " + remainder);
            helper.assertTrue(total(inv, Items.COBBLESTONE) == amount,
                    "inserted " + amount + " but inventory holds " + total(inv, Items.COBBLESTONE));
            assertNoAggregates(helper, inv);
        }
        helper.succeed();
    }

    /**
     * Если партия не помещается, остаток не должен теряться: вставлено ровно
     * столько, сколько поместилось, а остальное возвращается остатком.
     */
    @GameTest(template = TEMPLATE)
    public static void overflowKeepsRemainder(GameTestHelper helper) {
        // Nine slots of 64 give 576 units. The loop tries exactly full, one over, 700 and 5000.
        // For 700, the expected result is 576 stored and a remainder worth 124.
        int capacity = 9 * 64;
        for (int overflow : new int[]{capacity, capacity + 1, 700, 5000}) {
            ItemStackHandler inv = new ItemStackHandler(9);
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(inv, aggregated(Items.COBBLESTONE, overflow), false);

            int stored = total(inv, Items.COBBLESTONE);
            int left = effective(remainder);
            // The first check proves inserting stops only when the handler is full. The second
            // check proves the remainder carries exactly the rest, so no units are created or
            // destroyed.
            helper.assertTrue(stored == Math.min(overflow, capacity),
                    "stored " + stored + " of " + overflow + " (capacity " + capacity + ")");
            helper.assertTrue(stored + left == overflow,
                    "items lost or created: stored " + stored + " + remainder " + left + " != " + overflow);
        }
        helper.succeed();
    }

    /**
     * Симуляция не меняет инвентарь, и её предсказание сходится с настоящей
     * вставкой.
     */
    @GameTest(template = TEMPLATE)
    public static void simulationMatchesRealInsertion(GameTestHelper helper) {
        // Four slots hold 256 units, so the amounts 500 and 1000 only partly fit and exercise
        // partial predictions. The same stack object goes to both calls, so a simulation that
        // mutated it would also distort the real insertion.
        for (int amount : AMOUNTS) {
            ItemStackHandler inv = new ItemStackHandler(4);
            ItemStack stack = aggregated(Items.COBBLESTONE, amount);

            ItemStack simulated = ItemHandlerHelper.insertItemStacked(inv, stack, true);
            // Checked between the two calls, while the handler should still be untouched.
            helper.assertTrue(total(inv, Items.COBBLESTONE) == 0, "simulation must not change the inventory");

            ItemStack real = ItemHandlerHelper.insertItemStacked(inv, stack, false);
            // The comparison requires exact equality. For 500 units and 256 units of room, both
            // calls must leave a remainder worth 244.
            helper.assertTrue(effective(simulated) == effective(real),
                    "simulation left " + effective(simulated)
                            + " but the real insertion left " + effective(real) + " for " + amount);
        }
        helper.succeed();
    }

    /**
     * Предметы с разными компонентами (например, именем) — разные предметы, а сам
     * маркер агрегата стопки не различает. Проверяется на уровне
     * {@link AggregateTransportHelper#areItemsEqual}.
     */
    @GameTest(template = TEMPLATE)
    public static void itemsDifferingInComponentsStaySeparate(GameTestHelper helper) {
        // A custom name makes this stack differ in components from the plain one built next.
        ItemStack named = new ItemStack(Items.COBBLESTONE, 1);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("special"));
        ItemStack plain = new ItemStack(Items.COBBLESTONE, 1);

        helper.assertTrue(!AggregateTransportHelper.areItemsEqual(named, plain),
                "differently named stacks must not be treated as equal");
        // The plain stack has no marker and the other is marked 40. The two must compare equal, so
        // the aggregate component is ignored when matching.
        helper.assertTrue(AggregateTransportHelper.areItemsEqual(plain, aggregated(Items.COBBLESTONE, 40)),
                "the aggregate marker alone must not make stacks differ");
        helper.succeed();
    }

    /** Обёртка обязана сохранять те же инварианты, что и сам обработчик. */
    @GameTest(template = TEMPLATE)
    public static void wrapperConservesItems(GameTestHelper helper) {
        for (int amount : AMOUNTS) {
            ItemStackHandler inv = new ItemStackHandler(9);
            AggregateItemHandlerWrapper wrapper = new AggregateItemHandlerWrapper(inv);
            // Everything goes to slot 0 of the wrapper. The test asserts nothing about how much is
            // accepted, only that stored plus remainder equals the input and that no marker is
            // left in the handler.
            ItemStack remainder = wrapper.insertItem(0, aggregated(Items.COBBLESTONE, amount), false);

            int stored = total(inv, Items.COBBLESTONE);
            int left = effective(remainder);
            helper.assertTrue(stored + left == amount,
                    "wrapper lost or created items: stored " + stored + " + remainder " + left + " != " + amount);
            assertNoAggregates(helper, inv);
        }
        helper.succeed();
    }

    /**
     * Симуляция обёртки не меняет инвентарь и никогда не должна обещать больше,
     * чем доставит настоящая вставка.
     */
    @GameTest(template = TEMPLATE)
    public static void wrapperSimulationNeverPromisesTooMuch(GameTestHelper helper) {
        for (int amount : AMOUNTS) {
            ItemStackHandler inv = new ItemStackHandler(9);
            AggregateItemHandlerWrapper wrapper = new AggregateItemHandlerWrapper(inv);
            ItemStack stack = aggregated(Items.COBBLESTONE, amount);

            // The same stack object is reused for the real call, as in the ItemHandlerHelper
            // simulation test.
            ItemStack simulated = wrapper.insertItem(0, stack, true);
            helper.assertTrue(total(inv, Items.COBBLESTONE) == 0, "simulation must not change the inventory");

            ItemStack real = wrapper.insertItem(0, stack, false);
            // The simulated remainder may be larger than the real one but never smaller. A
            // simulation leaving 10 while the real call leaves 0 passes; the reverse fails.
            helper.assertTrue(effective(simulated) >= effective(real),
                    "simulation promised more than delivered: left " + effective(simulated)
                            + " vs " + effective(real) + " for " + amount);
        }
        helper.succeed();
    }

    /** Выброшенный агрегат распадается на обычные стаки, и число предметов в мире совпадает с исходным. */
    @GameTest(template = TEMPLATE)
    public static void droppedAggregateSplitsIntoVanillaStacks(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Converts the test-relative position to world coordinates, because the ItemEntity
        // constructor takes absolute coordinates.
        BlockPos pos = helper.absolutePos(new BlockPos(3, 2, 3));

        // The sizes span a single item, exactly one stack, one over, and a drop of 5000 that must
        // become at least 79 entities of at most 64 each.
        for (int amount : new int[]{1, 64, 65, 250, 5000}) {
            ItemEntity item = new ItemEntity(
                    level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    aggregated(Items.COBBLESTONE, amount));
            // Entities are counted right after this call in the same tick, so any splitting must
            // already have happened by the time the spawn returns.
            level.addFreshEntity(item);

            // Collects every item entity inside the test bounds, including the split pieces, not
            // just the entity created above.
            List<ItemEntity> spawned = level.getEntitiesOfClass(ItemEntity.class, helper.getBounds());
            int sum = 0;
            for (ItemEntity spawnedItem : spawned) {
                ItemStack stack = spawnedItem.getItem();
                helper.assertTrue(stack.getCount() <= stack.getMaxStackSize(),
                        "item entity holds " + stack.getCount()
                                + ", above the stack limit " + stack.getMaxStackSize());
                helper.assertTrue(!AggregateTransportHelper.isAggregated(stack),
                        "item entity must not keep the aggregate marker");
                sum += stack.getCount();
            }
            helper.assertTrue(sum == amount, "dropped " + amount + " but the world contains " + sum);

            // Removing all counted entities stops the next amount from adding onto this one's sum.
            spawned.forEach(Entity::discard);
        }
        helper.succeed();
    }

    /**
     * CHUTE sits directly above CHEST, so the chute releases straight down into it.
     */
    static final BlockPos CHEST = new BlockPos(3, 1, 3);
    static final BlockPos CHUTE = new BlockPos(3, 2, 3);

    /**
     * Queries the block capability with a null side. The test fails at once if the block there
     * exposes no item handler, for example when the chute block was not placed.
     */
    static IItemHandler handlerAt(GameTestHelper helper, BlockPos relativePos) {
        IItemHandler handler = helper.getLevel().getCapability(
                Capabilities.ItemHandler.BLOCK, helper.absolutePos(relativePos), null);
        helper.assertTrue(handler != null, "no item handler at " + relativePos);
        return handler;
    }

    /** Ставит сундук и жёлоб Create прямо над ним. */
    static void buildChuteAboveChest(GameTestHelper helper) {
        helper.setBlock(CHEST, Blocks.CHEST);
        // The chute is looked up by registry id, so this works without a compile-time reference to
        // Create's block classes.
        Block chuteBlock = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("create", "chute"));
        helper.setBlock(CHUTE, chuteBlock);
    }

    /**
     * Несколько порций, вставленных в жёлоб подряд, должны целиком дойти до
     * сундука под ним; часть партии не должна застревать в буфере.
     */
    @GameTest(template = TEMPLATE, timeoutTicks = 400)
    public static void chuteReleasesPartialBuffer(GameTestHelper helper) {
        buildChuteAboveChest(helper);
        IItemHandler upChute = handlerAt(helper, CHUTE);

        // Три порции по 10 предметов должны слиться в буфере жёлоба.
        for (int batch = 0; batch < 3; batch++) {
            ItemStack cobble = new ItemStack(Items.COBBLESTONE, 10);
            helper.assertTrue(upChute.insertItem(0, cobble, false).isEmpty(),
                    "chute should merge compatible stacks, batch " + batch);
        }

        // succeedWhen runs this check every tick until no assertion throws. The test therefore
        // passes once the chest holds all 30 and the chute is empty, within the 400-tick timeout.
        helper.succeedWhen(() -> {
            // The handler is fetched again on every poll instead of being captured once before the
            // wait.
            IItemHandler chestHandler = handlerAt(helper, CHEST);
            helper.assertTrue(total(chestHandler, Items.COBBLESTONE) == 30,
                    "chest holds " + total(chestHandler, Items.COBBLESTONE) + " of 30 items, the buffer is stuck");
            helper.assertTrue(upChute.getStackInSlot(0).isEmpty(), "chute still holds items");
        });
    }

    /**
     * Другой предмет не принимается, пока буфер жёлоба не опустеет; после этого
     * жёлоб снова принимает предметы и доставляет их в сундук.
     */
    @GameTest(template = TEMPLATE, timeoutTicks = 600)
    public static void chuteDoesNotStallOnMixedItems(GameTestHelper helper) {
        buildChuteAboveChest(helper);
        IItemHandler upChute = handlerAt(helper, CHUTE);

        helper.assertTrue(upChute.insertItem(0, new ItemStack(Items.COBBLESTONE, 10), false).isEmpty(),
                "chute should accept the first item");

        // Simulated, so the refusal leaves the chute's cobblestone buffer untouched. A non-empty
        // remainder means the diorite was turned away.
        helper.assertTrue(!upChute.insertItem(0, new ItemStack(Items.DIORITE, 5), true).isEmpty(),
                "a different item must wait until the buffer is released");

        // A one-element array because the lambda can only capture effectively final locals. It
        // makes the diorite insertion happen on a single poll only.
        boolean[] swapped = {false};
        helper.succeedWhen(() -> {
            IItemHandler chestHandler = handlerAt(helper, CHEST);
            // Until the cobblestone arrives, the first assertion throws and the poll repeats next
            // tick. On the first poll where it has arrived, the diorite is inserted and the flag
            // is set.
            if (!swapped[0]) {
                helper.assertTrue(total(chestHandler, Items.COBBLESTONE) == 10,
                        "waiting for the cobblestone to be released");
                helper.assertTrue(upChute.insertItem(0, new ItemStack(Items.DIORITE, 5), false).isEmpty(),
                        "the chute should accept new items once it is empty");
                swapped[0] = true;
            }
            // Later polls skip the insertion and only wait for the diorite, while checking that
            // the cobblestone count stays at 10.
            helper.assertTrue(total(chestHandler, Items.DIORITE) == 5, "waiting for the diorite to be released");
            helper.assertTrue(total(chestHandler, Items.COBBLESTONE) == 10, "cobblestone changed while waiting");
        });
    }

    /**
     * Даже при большом размере агрегации жёлоб не держит больше 99 предметов:
     * стопку, которая превысила бы этот предел, он отвергает целиком.
     * Без загруженного серверного конфига тест пропускается.
     */
    @GameTest(template = TEMPLATE)
    public static void chuteNeverHoldsMoreThanPersistableCount(GameTestHelper helper) {
        // AGGREGATE_AMOUNT can only be read and set when the config is loaded, so without it the
        // test passes immediately.
        if (!AggregateConfig.SPEC.isLoaded()) {
            helper.succeed();
            return;
        }
        // The previous value is saved so the finally block can restore it whether the assertions
        // pass or throw.
        int previous = AggregateConfig.AGGREGATE_AMOUNT.get();
        AggregateConfig.AGGREGATE_AMOUNT.set(1000);
        try {
            buildChuteAboveChest(helper);
            IItemHandler upChute = handlerAt(helper, CHUTE);

            // 64 точно влезает, а две такие стопки дали бы больше 99.
            helper.assertTrue(upChute.insertItem(0, new ItemStack(Items.COBBLESTONE, 64), false).isEmpty(),
                    "first stack is accepted");
            // В жёлобе уже 64 предмета — пробуем вставить вторую стопку.
            ItemStack rejected = upChute.insertItem(0, new ItemStack(Items.COBBLESTONE, 64), false);

            // With 64 already inside, another 64 would make 128, above 99. The whole stack must
            // come back rather than a partial 35 being taken.
            helper.assertTrue(rejected.getCount() == 64,
                    "a stack that would push the chute past 99 items must be rejected whole");
            helper.assertTrue(upChute.getStackInSlot(0).getCount() <= 99,
                    "chute holds " + upChute.getStackInSlot(0).getCount());
            helper.succeed();
        } finally {
            AggregateConfig.AGGREGATE_AMOUNT.set(previous);
        }
    }

}
