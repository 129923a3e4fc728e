/*
 * Keeps at most one death point per world id in a map that is loaded once from the JSON file. The
 * whole map is written back after each set and after each clear that removes something. An
 * unreadable file starts the map empty with a warning. A failed write keeps the change in memory,
 * and lastSaveSucceeded is the only place it shows.
 */
package dev.zendator.core;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/** One death point per world id, saved to its file on every change. */
public final class DeathPointManager {
    private final JsonFile file;
    private final Map<String, DeathPoint> points;
    private boolean lastSaveSucceeded = true;

    public DeathPointManager(Path path, Consumer<String> warn) {
        file = new JsonFile(path, warn);
        // Copied into a HashMap so that set and clear can change it even when the immutable
        // Map.of() fallback is returned.
        points = new HashMap<>(file.read(e -> JsonFile.GSON.fromJson(e, new TypeToken<Map<String, DeathPoint>>() {}),
                Map.of()));
    }

    public Optional<DeathPoint> get(String worldId) { return Optional.ofNullable(points.get(worldId)); }

    public boolean set(DeathPoint point) {
        boolean replaced = points.put(point.worldId(), point) != null;
        save();
        return replaced;
    }

    /** Removes the world's point only while it still equals expected. */
    public boolean clear(DeathPoint expected) {
        // The two-argument remove compares whole records, so a point that has replaced expected
        // since it was read stays stored.
        if (!points.remove(expected.worldId(), expected)) return false;
        save();
        return true;
    }

    public boolean lastSaveSucceeded() { return lastSaveSucceeded; }

    private void save() { lastSaveSucceeded = file.write(points); }
}
