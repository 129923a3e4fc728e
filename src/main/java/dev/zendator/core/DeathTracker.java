package dev.zendator.core;

/** Accepts a death once, for the player object seen alive in this world; a new player or world starts afresh. */
public final class DeathTracker {
    private Object player;
    private String worldId;
    private boolean seenAlive;

    public void observe(Object player, String worldId, boolean alive) {
        if (player != this.player || !worldId.equals(this.worldId)) { this.player = player; this.worldId = worldId; seenAlive = false; }
        if (alive) seenAlive = true;
    }

    public boolean capture(Object player, String worldId) {
        if (!seenAlive || player != this.player || !worldId.equals(this.worldId)) return false;
        seenAlive = false;
        return true;
    }

    public void disconnect() { player = null; worldId = null; seenAlive = false; }
}
