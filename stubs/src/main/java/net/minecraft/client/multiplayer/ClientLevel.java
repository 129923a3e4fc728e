// Stand-in for Minecraft's client world.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;

public record ClientLevel(ResourceKey dimension) {}
