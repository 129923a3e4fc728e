// Stand-in for Minecraft's font: 6 pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
    public int width(Component text) { return text.getString().length() * 6; }
    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.clamp(width / 6, 0, text.length())); }
}
