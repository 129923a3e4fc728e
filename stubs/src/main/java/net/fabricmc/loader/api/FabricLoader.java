// Stand-in for Fabric Loader: the config folder, which a test may set.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    public static Path configDir = Path.of("config");

    public static FabricLoader getInstance() { return new FabricLoader(); }
    public Path getConfigDir() { return configDir; }
}
