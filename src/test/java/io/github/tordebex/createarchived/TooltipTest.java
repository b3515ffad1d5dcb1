/*
 * Checks how an aggregate is shown to players and whether the mod's mixins apply. The tooltip
 * event adds a count line only for an aggregate, and the hover name carries the count. main() runs
 * in a separate JVM and prints whether the chute accessor mixin applied and how many item entities
 * a 150 aggregate becomes. createVersionGate starts that JVM with a Create 6.1.0 mods.toml ahead
 * of the class path and expects the version message, no chute accessor, and 150 still split into 3
 * drops.
 */
package io.github.tordebex.createarchived;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class TooltipTest {
	@BeforeAll static void start() { StandInLauncher.load(); }

	@Test void tooltipShowsTheCountOfAnAggregateOnly() {
		List<Component> lines = new ArrayList<>();
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(AggregateTransportHelper.pack(Items.COBBLESTONE, 150), null, lines));
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.COBBLESTONE), null, lines));
		// Two events were posted into one list, but only the aggregate added a line, including its
		// formatting codes.
		assertEquals(List.of("\u00a7eAggregated items: \u00a76150"), lines.stream().map(Component::getString).toList());
	}

	@Test void nameShowsTheCount() {
		assertEquals("Cobblestone \u00a7e(Aggregated: \u00a76150\u00a7e)", AggregateTransportHelper.pack(Items.COBBLESTONE, 150).getHoverName().getString());
	}

	/** In a JVM of its own: whether a Create mixin and a Minecraft mixin applied. */
	public static void main(String[] args) {
		StandInLauncher.load();
		ServerLevel level = new ServerLevel();
		level.addFreshEntity(new ItemEntity(level, 0, 0, 0, AggregateTransportHelper.pack(Items.COBBLESTONE, 150)));
		// A chute whose interfaces include an Accessor shows that the Create mixin applied. Three
		// drops of 64, 64 and 22 show that the item-entity split applied.
		System.out.println("chute=" + Arrays.toString(ChuteBlockEntity.class.getInterfaces()).contains("Accessor")
				+ " drops=" + level.getEntitiesOfClass(ItemEntity.class, new AABB(-1, -1, -1, 2, 2, 2)).size());
	}

	@Test void createVersionGate(@TempDir Path userCreate) throws Exception {
		Files.createDirectories(userCreate.resolve("META-INF"));
		Files.writeString(userCreate.resolve("META-INF/neoforge.mods.toml"), "[[mods]]\nmodId=\"create\"\nversion=\"6.1.0\"\n");
		// The temporary folder comes first on the class path, so the child JVM finds its Create
		// 6.1.0 mods.toml.
		Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-javaagent:stubs/target/create-archived-stubs.jar", "-cp",
				userCreate + File.pathSeparator + System.getProperty("java.class.path"), TooltipTest.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(java.getInputStream().readAllBytes());
		assertTrue(out.contains("Create 6.1.0 is not supported") && out.contains("chute=false drops=3"), out);
		// In this JVM, where the version check passes, the chute accessor is present.
		assertTrue(Arrays.toString(ChuteBlockEntity.class.getInterfaces()).contains("Accessor"));
	}
}
