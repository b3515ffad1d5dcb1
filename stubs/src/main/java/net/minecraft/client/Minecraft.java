// Stand-in for Minecraft 1.21.1's client Minecraft: the client singleton and its integrated (single-player) server.
package net.minecraft.client;

import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private volatile MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The running integrated server, or null (main menu, or connected to a remote server). */
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Called by the stand-in launcher when it starts (server) or stops (null) a single-player world. */
    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
