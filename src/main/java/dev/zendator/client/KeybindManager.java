/*
 * Registers three key mappings under one category and handles their queued presses once per client
 * tick. Toggle flips HUD visibility and saves the config. Details only reports when no point
 * exists. Clear opens a confirmation dialog before removing the point. Presses made while any
 * screen is open are discarded so they don't fire later. register must run before tick, which uses
 * the mappings directly.
 */
package dev.zendator.client;

import dev.zendator.core.DeathPoint;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

public final class KeybindManager {
    private KeyMapping toggle, details, clear;

    public void register() {
        KeyMapping.Category category = KeyMapping.Category.register(ZendaTorClient.id("controls"));
        toggle = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.zendator.toggle", 74, category));
        details = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.zendator.details", 75, category));
        clear = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.zendator.clear", 76, category));
    }

    /**
     * The null check lets the renderer ask before register has run.
     */
    public boolean detailsHeld() { return details != null && details.isDown(); }

    public void tick(Minecraft client, ZendaTorClient mod) {
        if (client.gui.screen() != null) { drainClicks(); return; }
        while (toggle.consumeClick()) {
            mod.config.showMarker = !mod.config.showMarker;
            mod.saveConfig();
            ZendaTorClient.message(mod.config.showMarker ? "zendator.shown" : "zendator.hidden");
        }
        while (details.consumeClick()) if (mod.currentPoint() == null) ZendaTorClient.message("zendator.none");
        while (clear.consumeClick()) {
            DeathPoint point = mod.currentPoint();
            if (point == null) { ZendaTorClient.message("zendator.none"); continue; }
            // The world id at press time is kept. The callback clears only if that world is still
            // active, and it passes exactly the point shown in the dialog.
            String expectedWorld = mod.context().id();
            ConfirmScreen dialog = new ConfirmScreen(confirmed -> {
                if (confirmed && mod.context() != null && mod.context().id().equals(expectedWorld))
                    mod.clear(point);
                // Either answer closes the dialog.
                client.gui.setScreen(null);
            }, Component.translatable("zendator.confirm_title"),
                    Component.translatable("zendator.confirm_body", point.coordinates()),
                    Component.translatable("zendator.delete"), Component.translatable("gui.cancel"));
            client.gui.setScreen(dialog);
            dialog.setDelay(10);
        }
    }

    public void drainClicks() {
        // register assigns all three mappings together, so one null check covers them.
        if (toggle == null) return;
        while (toggle.consumeClick()) {}
        while (details.consumeClick()) {}
        while (clear.consumeClick()) {}
    }
}
