// Stand-in for the Minecraft client: the state the mod reads, set by Main.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public String saveFolder, serverAddress, worldName;

    public static Minecraft getInstance() { return INSTANCE; }

    public static final class Gui {
        public final Hud hud = new Hud();
        private Screen screen;
        public Screen screen() { return screen; }
        public void setScreen(Screen screen) { this.screen = screen; }
    }

    public static final class Hud {
        public boolean hidden;
        public boolean isHidden() { return hidden; }
    }

    public static final class GameRenderer {
        /**
         * Builds a new camera from the player's yaw on each call, unlike the game's single kept
         * camera.
         */
        public Camera mainCamera() { return new Camera(INSTANCE.player.yRot); }
    }

    public record Camera(float yRot) {}
}
