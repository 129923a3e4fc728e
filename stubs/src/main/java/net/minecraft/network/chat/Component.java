// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {
    Map<String, String> LANG = new HashMap<>();

    String getString();

    /**
     * Translated lazily through LANG here, not the game's language.
     */
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
}
