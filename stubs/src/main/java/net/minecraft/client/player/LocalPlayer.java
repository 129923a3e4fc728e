// Stand-in for Minecraft's player; chat prints to standard output.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public final class LocalPlayer {
    public double x, y = 64, z;
    public float yRot;
    public boolean dead, spectator;

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * The dead flag alone decides both, where the game checks health.
     */
    public boolean isAlive() { return !dead; }
    public boolean isDeadOrDying() { return dead; }
    public boolean isSpectator() { return spectator; }
    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }
}
