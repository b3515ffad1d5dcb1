/*
 * Checks a Create drill that holds its drops. Before each test the drill is placed at the origin
 * with its target one block east. mine() places a block there and reports it broken, drops() lists
 * the counts of item entities near the drill, and tip() returns the trimmed third goggle tooltip
 * line. The tests check that drops are released in full stacks, that the held remainder is kept
 * across a save and load, and that removing the drill releases everything.
 */
package io.github.tordebex.createarchived;

import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.drill.DrillBlockEntity;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.*;

class DrillTest {
    @BeforeAll static void start() { StandInLauncher.load(); }

    BlockPos D = BlockPos.ZERO, T = D.east();
    ServerLevel l = new ServerLevel();
    DrillBlockEntity d;

    @BeforeEach void drill() throws Exception {
        l.setBlock(D, AllBlocks.MECHANICAL_DRILL.defaultBlockState(), 3);
        d = (DrillBlockEntity) l.getBlockEntity(D);
        // breakingPos is declared on the superclass, and getDeclaredField only finds fields of the
        // exact class it is called on.
        var f = d.getClass().getSuperclass().getDeclaredField("breakingPos");
        f.setAccessible(true);
        f.set(d, T);
    }

    void mine(Block b) {
        l.setBlock(T, b.defaultBlockState(), 3);
        // Only the block state is passed, so the drill breaks nothing itself; the breaking
        // position set above tells it where the block is.
        d.onBlockBroken(l.getBlockState(T));
    }

    List<Integer> drops(Item i) {
        return l.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9)).stream().filter(e -> e.getItem().is(i)).map(e -> e.getItem().getCount()).toList();
    }

    int sum(Item i) { return drops(i).stream().mapToInt(n -> n).sum(); }

    String tip(DrillBlockEntity x) {
        var t = new ArrayList<Component>();
        assertTrue(x.addToGoggleTooltip(t, false));
        return t.get(2).getString().trim();
    }

    @Test void packsAndFlushes() {
        for (int i = 0; i < 100; i++) mine(Blocks.STONE);
        // Of 100 cobblestone, one full stack of 64 drops and the tooltip shows the 36 still held.
        assertEquals(List.of(64), drops(COBBLESTONE));
        assertEquals("36x cobblestone", tip(d));
        l.removeBlock(D, false);
        // Removing the drill releases the rest: 64 + 36 = 100.
        assertEquals(100, sum(COBBLESTONE));
    }

    @Test void rules() {
        // i % 3 == 0 gives 7 stone and 14 dirt over 21 blocks.
        for (int i = 0; i < 21; i++) mine(i % 3 == 0 ? Blocks.STONE : Blocks.DIRT);
        mine(Blocks.SHULKER_BOX);
        // The shulker box drops right away as a single item entity of 1.
        assertEquals(List.of(1), drops(SHULKER_BOX));
        var c = new DrillBlockEntity(D, null);
        // Loads a new drill from the saved data of the first one, so the tooltip reads the held
        // items that survived saving.
        c.loadWithComponents(d.saveWithoutMetadata(null), null);
        assertEquals("2x dirt", tip(c));
        l.removeBlock(D, false);
        // Once the drill is removed, all 7 cobblestone and 14 dirt have dropped.
        assertEquals(List.of(7, 14), List.of(sum(COBBLESTONE), sum(DIRT)));
    }
}
