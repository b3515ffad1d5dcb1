/*
 * Checks the server config and its screen. openScreen() gets this mod's container, asks its
 * IConfigScreenFactory extension for a screen and casts the result to a YACL screen. options()
 * flattens every group of the first category into one list. With a server running on a temporary
 * world, values written to the serverconfig TOML are read back, and a change made through the
 * screen is stored both in the config and in the file. Without a server, the screen offers a
 * single label.
 */
package io.github.tordebex.createarchived;

import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.api.*;
import dev.isxander.yacl3.gui.YACLScreen;
import java.nio.file.*;
import java.util.List;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
	@BeforeAll static void start() { StandInLauncher.load(); }

	static YACLScreen openScreen() {
		var container = ModList.get().getModContainerById(CreateArchived.MODID).orElseThrow();
		return (YACLScreen) container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
	}

	static List<Option<?>> options(YACLScreen screen) {
		// Only the first category is read, so options in any later category are not counted.
		return screen.config.categories().get(0).groups().stream().flatMap(group -> group.options().stream()).toList();
	}

	@Test @SuppressWarnings("unchecked")
	void fileAndScreenSetTheConfig(@TempDir Path world) throws Exception {
		Path file = world.resolve("serverconfig/create_archived-server.toml");
		Files.createDirectories(file.getParent());
		// The file must exist before the server starts so that its values are loaded.
		Files.writeString(file, "[general]\naggregateAmount = 32\nprocessingMode = \"EFFICIENT\"\n");
		StandInLauncher.startServer(world);
		try {
			assertEquals(32, AggregateConfig.aggregateAmount());
			assertEquals(AggregateConfig.Mode.EFFICIENT, AggregateConfig.processingMode());
			YACLScreen screen = openScreen();
			assertEquals(5, options(screen).size());
			var flush = (Option<Integer>) options(screen).stream().filter(o -> o.name().getString().equals("Chute flush ticks")).findFirst().orElseThrow();
			flush.requestSet(80);
			// saveChanges must run before the new value shows up in the config or in the file.
			screen.saveChanges();
			assertEquals(80, AggregateConfig.chuteFlushTicks());
			assertTrue(Files.readString(file).contains("chuteFlushTicks = 80"));
		} finally { StandInLauncher.stopServer(); }
	}

	/**
	 * No server is started here, so the screen can only show a label.
	 */
	@Test void withoutSinglePlayerServerOnlyTheLabel() {
		List<Option<?>> options = options(openScreen());
		assertEquals(1, options.size());
		assertInstanceOf(LabelOption.class, options.get(0));
	}
}
