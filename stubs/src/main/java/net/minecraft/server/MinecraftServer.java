// Stand-in for Minecraft 1.21.1's MinecraftServer: a world's server that loads the SERVER configs from
// <world>/serverconfig on start and unloads them on stop, as the single-player server does.
package net.minecraft.server;

import java.nio.file.Path;

import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

public class MinecraftServer {
    private final Path worldDir;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public void start() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
    }

    public void stop() {
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
    }
}
