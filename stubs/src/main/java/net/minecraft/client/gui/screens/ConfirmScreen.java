// Stand-in for Minecraft's yes/no dialog: prints itself; its buttons wait out the delay in ticks.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private int delay, ticks;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yes, Component no) {
        this.callback = callback;
        System.out.println("[dialog] " + title.getString() + " " + message.getString());
    }

    public void setDelay(int ticks) { delay = ticks; }
    @Override public void tick() { ticks++; }
    public void choose(boolean yes) { if (ticks >= delay) callback.accept(yes); }
}
