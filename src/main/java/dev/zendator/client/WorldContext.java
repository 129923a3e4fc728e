package dev.zendator.client;

import net.minecraft.client.Minecraft;

/** The current world: a singleplayer save by its folder, or a server by its address. */
public record WorldContext(String id, String name) {
    public static WorldContext resolve(Minecraft client) {
        if (client.level == null || client.player == null) return null;
        return client.saveFolder != null ? new WorldContext("save:" + client.saveFolder, client.worldName)
                : new WorldContext("server:" + client.serverAddress, client.worldName);
    }
}
