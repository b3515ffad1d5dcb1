// Stand-in for FML's loading of a physical client with a single-player server: the shortest run that does
// NeoForge's part for the mods on the class path (mod buses, containers, mod construction, registration),
// then starts and stops the integrated server. Run it with -javaagent:<stubs jar> so that mixins apply.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInLauncher");
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static boolean loaded;
    private static MinecraftServer server;

    /** args[0]: the game directory; the world is saves/world inside it. */
    public static void main(String[] args) {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        load();
        startServer(gameDir.resolve("saves").resolve("world"));
        stopServer();
    }

    /** Constructs every mod once and resolves their deferred registers. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        LOGGER.info("Physical side: {}", FMLEnvironment.dist);
        for (ModFileInfo file : LoadingModList.get().getModFiles()) {
            for (IModInfo mod : file.getMods()) {
                String entryClass = findModClass(file.getLocation(), mod.getModId());
                if (entryClass == null) continue;
                ModContainer container = ModList.get().getModContainerById(mod.getModId()).orElseThrow();
                // Mod buses here are built with default settings, while FML builds them to accept
                // only IModBusEvent events.
                IEventBus modBus = BusBuilder.builder().build();
                construct(entryClass, modBus, container);
                MOD_BUSES.add(modBus);
                LOGGER.info("Constructed mod {} {} ({})", mod.getModId(), mod.getVersion(), entryClass);
            }
        }
        // RegisterEvent is posted only for the data component and item registries, while FML posts
        // it for every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ITEM))
            MOD_BUSES.forEach(bus -> bus.post(new RegisterEvent(registry)));
        LOGGER.info("Registration done");
    }

    /** Starts the single-player server of a world, which loads the SERVER configs from its serverconfig folder. */
    public static synchronized MinecraftServer startServer(Path worldDir) {
        stopServer();
        server = new MinecraftServer(worldDir);
        server.start();
        Minecraft.getInstance().setSingleplayerServer(server);
        LOGGER.info("Single-player server started in {}", worldDir);
        return server;
    }

    public static synchronized void stopServer() {
        if (server == null) return;
        server.stop();
        server = null;
        Minecraft.getInstance().setSingleplayerServer(null);
        LOGGER.info("Single-player server stopped");
    }

    private static void construct(String className, IEventBus modBus, ModContainer container) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructors()[0];
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : FMLEnvironment.dist;
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod class " + className, e);
        }
    }

    /** Scans the mod file the toml came from for the class annotated @Mod(modId), as FML does. */
    private static String findModClass(URL toml, String modId) {
        try {
            List<byte[]> classes = new ArrayList<>();
            if (toml.getProtocol().equals("jar")) {
                try (JarFile jar = new JarFile(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile())) {
                    for (var entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList())
                        try (InputStream in = jar.getInputStream(entry)) {
                            classes.add(in.readAllBytes());
                        }
                }
            } else {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList())
                        classes.add(Files.readAllBytes(file));
                }
            }
            for (byte[] bytes : classes) {
                String found = modAnnotationValue(bytes);
                if (modId.equals(found)) return new ClassReader(bytes).getClassName().replace('/', '.');
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String modAnnotationValue(byte[] bytes) {
        String[] value = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals("Lnet/neoforged/fml/common/Mod;")) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object v) {
                        value[0] = (String) v;
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return value[0];
    }

    private StandInLauncher() {
    }
}
