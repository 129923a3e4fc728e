// Stand-in for Minecraft's GUI renderer: records each draw call as a line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    public final List<String> calls = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(8);
    private final int width, height;

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public Matrix3x2fStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, Integer.toHexString(color)); }

    /**
     * Records only the position and the pose's rotation in whole degrees instead of drawing;
     * pipeline, UV and sizes are ignored, while the game uses them to draw.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int tw, int th) {
        record("blit", x, y, texture + " turn " + Math.round(Math.toDegrees(Math.atan2(pose.m01(), pose.m00()))));
    }

    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color); }
    public void text(Font font, String text, int x, int y, int color) { record("text", x, y, text + " #" + Integer.toHexString(color)); }
    public void centeredText(Font font, Component text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }

    private void record(String what, float x, float y, String rest) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        calls.add(what + " " + Math.round(at.x) + "," + Math.round(at.y) + " " + rest);
    }
}
