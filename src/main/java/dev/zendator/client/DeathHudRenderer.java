/*
 * Draws a boxed HUD panel about the player's last recorded death point, and a two-line note on the
 * death screen. render takes the current point from the mod object and builds text lines from
 * config toggles, all forced on while the details key is held. It then sizes the box to the widest
 * line, scales it to fit the GUI and anchors it to the configured corner. Background, icon, title,
 * lines and an optional direction arrow are all drawn inside one pushed pose matrix. dimensionName
 * labels dimension ids for both drawing paths.
 */
package dev.zendator.client;

import dev.zendator.core.DeathPoint;
import dev.zendator.core.ModConfig;
import dev.zendator.core.Navigation;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class DeathHudRenderer {
    private static final int WHITE = 0xFFF4F1ED;
    private static final int MUTED = 0xFFB6B2B0;
    private static final int RED = 0xFFFF7777;
    private final ZendaTorClient mod;


    public DeathHudRenderer(ZendaTorClient mod) { this.mod = mod; }

    /**
     * The three vanilla ids map to translatable labels; any other id, such as "foo:bar", is shown
     * as its raw string.
     */
    public static Component dimensionName(String id) {
        return switch (id) {
            case "minecraft:overworld" -> Component.translatable("zendator.dimension.overworld");
            case "minecraft:the_nether" -> Component.translatable("zendator.dimension.nether");
            case "minecraft:the_end" -> Component.translatable("zendator.dimension.end");
            default -> Component.literal(id);
        };
    }

    public void render(GuiGraphicsExtractor draw, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        DeathPoint p = mod.currentPoint();
        LocalPlayer player = client.player;
        // The panel needs a player, a level, a stored point, a visible HUD, no open screen and a
        // living player.
        if (player == null || client.level == null || p == null
                || client.gui.hud.isHidden() || client.gui.screen() != null || !player.isAlive()) return;

        boolean details = mod.keys.detailsHeld();
        // Holding the details key overrides a hidden marker, so the panel can be viewed even with
        // showMarker off.
        if (!mod.config.showMarker && !details) return;
        ModConfig cfg = mod.config;
        // Distance and arrow only make sense when the stored dimension id string matches the level
        // the player is in.
        boolean same = p.dimension().equals(client.level.dimension().identifier().toString());
        List<Component> lines = new ArrayList<>();

        double distance = cfg.distanceMode == ModConfig.DistanceMode.HORIZONTAL
                ? Navigation.horizontal(p, player.getX(), player.getZ())
                : Navigation.spatial(p, player.getX(), player.getY(), player.getZ());

        // In another dimension, the first line names the dimension to enter instead of giving a
        // distance.
        if (!same) {
            lines.add(Component.translatable("zendator.enter_dimension", dimensionName(p.dimension())));
        } else if (cfg.showDistance || details) {
            lines.add(Component.translatable("zendator.distance", Math.round(distance)));
        }
        if (cfg.showDimension || details) lines.add(dimensionName(p.dimension()));
        if (cfg.showCoordinates || details) lines.add(Component.translatable("zendator.coordinates", p.coordinates()));
        if (details) {
            lines.add(Component.translatable("zendator.world", p.worldName()));
            lines.add(Component.translatable("zendator.time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(p.timestamp()))));
        }

        MutableComponent title = Component.translatable("zendator.title");
        // The width starts at 168 or at the title width plus 42, whichever is larger. Each line
        // can raise it to its own width plus 44, but never above 270. A 300-pixel line therefore
        // yields 270 and is clipped below.
        int width = Math.max(168, client.font.width(title) + 42);
        for (Component line : lines) width = Math.max(width, Math.min(270, client.font.width(line) + 44));
        int height = 26 + lines.size() * 12;
        // The configured scale is capped so the box keeps a 4-pixel margin on each side. For
        // example, a 168-wide box in a 160-wide GUI gets at most (160-8)/168 ≈ 0.905.
        float scale = (float)Math.min(cfg.hudScale,
                Math.min((draw.guiWidth() - 8.0) / width, (draw.guiHeight() - 8.0) / height));
        // A GUI smaller than the 8-pixel margins gives a scale of zero or less, so nothing is
        // drawn.
        if (scale <= 0.0f) return;
        int sw = Math.round(width * scale);
        int sh = Math.round(height * scale);
        // sw is the scaled width. Left and right anchors sit 8 pixels from their edge, and any
        // other position is centred.
        int x = switch (cfg.hudPosition) {
            case TOP_LEFT, BOTTOM_LEFT -> 8;
            case TOP_RIGHT, BOTTOM_RIGHT -> draw.guiWidth() - sw - 8;
            default -> (draw.guiWidth() - sw) / 2;
        };
        boolean bottom = cfg.hudPosition == ModConfig.Position.BOTTOM_LEFT
                || cfg.hudPosition == ModConfig.Position.BOTTOM_RIGHT;
        // hudOffsetY counts upward from the bottom edge for bottom anchors and downward from the
        // top otherwise.
        int y = bottom ? draw.guiHeight() - sh - cfg.hudOffsetY : cfg.hudOffsetY;
        // The Math.max keeps the clamp's upper bound from falling below 4 when the box nearly
        // fills the screen.
        x = Math.clamp(x + cfg.hudOffsetX, 4, Math.max(4, draw.guiWidth() - sw - 4));
        y = Math.clamp(y, 4, Math.max(4, draw.guiHeight() - sh - 4));

        // After the translate and scale, drawing uses unscaled panel coordinates, so width and
        // height are reused directly.
        draw.pose().pushMatrix();
        draw.pose().translate(x, y);
        draw.pose().scale(scale, scale);
        draw.fill(0, 0, width, height, 0xC0121115);
        draw.fill(0, 0, 2, height, 0xFFB95359);
        draw.blit(RenderPipelines.GUI_TEXTURED, ZendaTorClient.id("textures/gui/death_marker.png"),
                9, 7, 0.0f, 0.0f, 14, 14, 14, 14);
        draw.text(client.font, title, 29, 9, WHITE);
        int lineY = 27;
        for (int i = 0; i < lines.size(); i++) {
            // Each line is cut to width minus 38 pixels. getString drops its styling, so colour
            // comes only from the WHITE/MUTED choice.
            String clipped = client.font.plainSubstrByWidth(lines.get(i).getString(), width - 38);
            draw.text(client.font, clipped, 10, lineY, i == 0 ? WHITE : MUTED);
            lineY += 12;
        }
        if (same && cfg.showArrow) {
            // The angle is relative to camera yaw, in degrees. The arrow is drawn from -7 to 7
            // around the translated point, so it rotates about its centre.
            double angle = Navigation.relativeAngle(p, player.getX(), player.getZ(),
                    client.gameRenderer.mainCamera().yRot());
            draw.pose().pushMatrix();
            draw.pose().translate(width - 17, 32.0f);
            draw.pose().rotate((float)Math.toRadians(angle));
            draw.blit(RenderPipelines.GUI_TEXTURED, ZendaTorClient.id("textures/gui/arrow.png"),
                    -7, -7, 0.0f, 0.0f, 14, 14, 14, 14);
            draw.pose().popMatrix();
        }
        draw.pose().popMatrix();
    }

    public static void renderDeathScreen(GuiGraphicsExtractor draw) {
        ZendaTorClient mod = ZendaTorClient.instance();
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn on screens shorter than 260 pixels.
        if (mod == null || !mod.config.showOnDeathScreen || draw.guiHeight() < 260) return;
        DeathPoint point = mod.currentPoint();
        if (point == null) return;
        // The y position is a quarter of the height plus 140, but at least 60 pixels above the
        // bottom. A height of 300 gives min(240, 215) = 215.
        int y = Math.min(draw.guiHeight() - 60, draw.guiHeight() / 4 + 140);
        draw.centeredText(client.font, Component.translatable("zendator.death_screen",
                point.coordinates()), draw.guiWidth() / 2, y, WHITE);
        draw.centeredText(client.font, dimensionName(point.dimension()), draw.guiWidth() / 2, y + 12, MUTED);
    }
}
