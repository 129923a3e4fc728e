/*
 * Reads and writes a single pretty-printed JSON file through Gson, and turns every parse or I/O
 * error into a warn message plus a fallback or false instead of an exception. read returns the
 * fallback when the file is missing, unreadable or malformed, or when the parser gives null. write
 * creates the parent folders and replaces the whole file.
 */
package dev.zendator.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;

/** One JSON file; failures go to warn. */
public final class JsonFile {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;
    private final Consumer<String> warn;

    public JsonFile(Path path, Consumer<String> warn) { this.path = path; this.warn = warn; }

    public <T> T read(Function<JsonElement, T> parser, T fallback) {
        // A missing file is the normal first run, so it returns quietly; only an existing file
        // that fails reaches warn.
        if (!Files.exists(path)) return fallback;
        try (Reader in = Files.newBufferedReader(path)) {
            T value = parser.apply(JsonParser.parseReader(in));
            if (value != null) return value;
            warn.accept("Empty " + path);
        } catch (Exception e) { warn.accept("Could not read " + path + ": " + e); }
        return fallback;
    }

    public boolean write(Object value) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(value));
            return true;
        } catch (Exception e) { warn.accept("Could not write " + path + ": " + e); }
        return false;
    }
}
