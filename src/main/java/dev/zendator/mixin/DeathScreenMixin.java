/*
 * Adds a handler at the end of the death screen's render-state method, so the death point note is
 * drawn over that screen each frame, using the same graphics object passed to
 * DeathHudRenderer.renderDeathScreen.
 */
package dev.zendator.mixin;

import dev.zendator.client.DeathHudRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.DeathScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DeathScreen.class)
public class DeathScreenMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void zendator$drawNote(GuiGraphicsExtractor draw, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        DeathHudRenderer.renderDeathScreen(draw);
    }
}
