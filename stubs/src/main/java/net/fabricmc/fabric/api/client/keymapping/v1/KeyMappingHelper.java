// Stand-in for Fabric API's key mapping registry.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static final Map<String, KeyMapping> MAPPINGS = new LinkedHashMap<>();

    /**
     * Only stored here; Fabric also adds it to the game's keys.
     */
    public static KeyMapping registerKeyMapping(KeyMapping key) { MAPPINGS.put(key.name, key); return key; }
}
