// Stand-in for Minecraft's screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class Screen {
    public void tick() {}
    /**
     * Draws nothing, unlike Minecraft's screen.
     */
    public void extractRenderState(GuiGraphicsExtractor draw, int mouseX, int mouseY, float delta) {}
}
