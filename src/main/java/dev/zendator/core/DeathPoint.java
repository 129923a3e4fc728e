package dev.zendator.core;

/** Where the player last died in a world; the time in epoch millis. */
public record DeathPoint(double x, double y, double z, String dimension, long timestamp, String worldId,
        String worldName) {
    public String coordinates() { return (long)Math.floor(x) + ", " + (long)Math.floor(y) + ", " + (long)Math.floor(z); }
}
