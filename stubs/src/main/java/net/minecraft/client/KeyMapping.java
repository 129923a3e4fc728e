// Stand-in for Minecraft's key mapping; Main presses it.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    public final String name;
    public final int keyCode;
    public boolean down;
    public int clicks;

    /**
     * Drops category, which Minecraft's key mapping keeps.
     */
    public KeyMapping(String name, int keyCode, Category category) { this.name = name; this.keyCode = keyCode; }

    public boolean isDown() { return down; }
    public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
