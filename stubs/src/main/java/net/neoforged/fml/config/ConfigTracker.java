// Stand-in for FML's net.neoforged.fml.config.ConfigTracker: keeps the registered configs and loads/unloads them by type.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.fml.ModContainer;

public class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    public synchronized ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container) {
        // A second config with the same file name is simply added here; FML refuses such a
        // conflict with an exception.
        ModConfig config = new ModConfig(type, spec, container);
        configs.add(config);
        return config;
    }

    /** Loads every config of the type from dir/FILE_NAME; dir is created and missing files get the defaults. */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the config directory " + dir, e);
        }
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            Path file = dir.resolve(config.getFileName());
            LOGGER.debug("Loading config file {} of {}", file, config.getModId());
            config.getSpec().load(file);
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs)
            if (config.getType() == type) config.getSpec().unload();
    }
}
