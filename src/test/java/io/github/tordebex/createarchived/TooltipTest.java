package io.github.tordebex.createarchived;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;

import io.github.tordebex.createarchived.mixin.ChuteBlockEntityAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipTest {
    @BeforeAll
    static void start() {
        StandInLauncher.load();
    }

    static ItemStack aggregate(int count) {
        ItemStack stack = new ItemStack(Items.COBBLESTONE);
        stack.set(AggregateComponent.AGGREGATE_COUNT.get(), count);
        return stack;
    }

    @Test
    void tooltipShowsTheCountOfAnAggregateOnly() {
        List<Component> lines = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(aggregate(150), null, lines));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.COBBLESTONE), null, lines));
        assertEquals(List.of("\u00a7eAggregated items: \u00a76150"), lines.stream().map(Component::getString).toList());
    }

    @Test
    void nameShowsTheCount() {
        assertEquals("Cobblestone \u00a7e(Aggregated: \u00a76150\u00a7e)", aggregate(150).getHoverName().getString());
    }

    /** Run in a JVM whose class path may hold another Create: prints whether Create and Minecraft mixins applied. */
    public static void main(String[] args) {
        StandInLauncher.load();
        ServerLevel level = new ServerLevel();
        level.addFreshEntity(new ItemEntity(level, 0, 0, 0, aggregate(150)));
        System.out.println("chute=" + java.util.Arrays.toString(ChuteBlockEntity.class.getInterfaces()).contains("Accessor")
                + " drops=" + level.getEntitiesOfClass(ItemEntity.class, new AABB(-1, -1, -1, 2, 2, 2)).size());
    }

    @Test
    void createVersionGate(@TempDir Path userCreate) throws Exception {
        assertTrue(ChuteBlockEntityAccessor.class.isAssignableFrom(ChuteBlockEntity.class));
        for (String version : List.of("6.1.0", "5.8.2")) {
            Path toml = Files.createDirectories(userCreate.resolve(version).resolve("META-INF")).resolve("neoforge.mods.toml");
            Files.writeString(toml, "modLoader=\"javafml\"\nloaderVersion=\"[4,)\"\nlicense=\"MIT\"\n[[mods]]\nmodId=\"create\"\nversion=\"" + version + "\"\n");
            Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-javaagent:stubs/target/create-archived-stubs.jar", "-cp",
                    userCreate.resolve(version) + File.pathSeparator + System.getProperty("java.class.path"),
                    TooltipTest.class.getName()).redirectErrorStream(true).start();
            String out = new String(java.getInputStream().readAllBytes());
            assertTrue(out.contains("Create " + version + " is not supported"), out);
            assertTrue(out.contains("chute=false drops=3"), out);
        }
    }
}
