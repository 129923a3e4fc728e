package dev.zendator.core;

/** Distances and bearing from the player to a death point. */
public final class Navigation {
    private Navigation() {}

    public static double horizontal(DeathPoint p, double x, double z) { return Math.hypot(p.x() - x, p.z() - z); }

    public static double spatial(DeathPoint p, double x, double y, double z) {
        return Math.hypot(horizontal(p, x, z), p.y() - y);
    }

    /** Degrees within ±180 to turn toward the point, clockwise positive; yaw 0 faces +Z, 90 faces -X. */
    public static double relativeAngle(DeathPoint p, double x, double z, double yaw) {
        return Math.IEEEremainder(Math.toDegrees(Math.atan2(x - p.x(), p.z() - z)) - yaw, 360);
    }

    public static boolean reached(DeathPoint p, String worldId, String dimension, double x, double y, double z,
            double reachDistance) {
        return p.worldId().equals(worldId) && p.dimension().equals(dimension) && spatial(p, x, y, z) <= reachDistance;
    }
}
