// Stand-in game: loads the mod as Fabric Loader would, then plays commands from standard input (see README.md).
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Main {
    private record Hook(Class<?> target, Object mixin, Method handler) {}
    private static final List<Hook> HOOKS = new ArrayList<>();
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Unlike the game's entry point, which starts the client from launch arguments, this loads the
     * mod and runs one command per input line, printing any error and going on.
     */
    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try { run(line); } catch (Exception e) { System.out.println("error: " + e); }
        }
    }

    // Loads the mod as Fabric Loader would: its language file, mixins and client entrypoints.
    public static void load() throws Exception {
        ClientTickEvents.END_CLIENT_TICK.clear();
        HOOKS.clear();
        JsonObject mod = json("fabric.mod.json");
        json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").asMap().forEach((k, v) -> Component.LANG.put(k, v.getAsString()));
        for (var file : mod.getAsJsonArray("mixins")) {
            JsonObject config = json(file.getAsString());
            for (var name : config.getAsJsonArray("client")) mixin(config.get("package").getAsString() + "." + name.getAsString());
        }
        for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            ((ClientModInitializer)Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
    }

    private static JsonObject json(String resource) {
        return JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/" + resource))).getAsJsonObject();
    }

    // @Mixin is kept only in the class file, so ASM reads its target; handlers run after the screen draws.
    @SuppressWarnings("unchecked")
    private static void mixin(String name) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(Main.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")).accept(node, 0);
        Class<?> target = Class.forName(((List<Type>)node.invisibleAnnotations.get(0).values.get(1)).get(0).getClassName());
        Object mixin = Class.forName(name).getConstructor().newInstance();
        for (var handler : mixin.getClass().getDeclaredMethods()) {
            if (!handler.isAnnotationPresent(Inject.class)) continue;
            handler.setAccessible(true);
            HOOKS.add(new Hook(target, mixin, handler));
        }
    }

    public static void run(String line) throws Exception {
        String[] a = line.strip().split("\\s+");
        var player = MC.player;
        var key = KeyMappingHelper.MAPPINGS.get(a[a.length - 1]);
        switch (a[0]) {
            case "" -> {}
            case "world", "server" -> {
                MC.saveFolder = a[0].equals("world") ? a[1] : null;
                MC.serverAddress = MC.saveFolder == null ? a[1] : null;
                MC.worldName = line.strip().split("\\s+", 3)[2];
                spawn("minecraft:overworld");
            }
            case "leave" -> { MC.level = null; MC.player = null; MC.saveFolder = MC.serverAddress = null; MC.gui.setScreen(null); }
            case "pos" -> {
                player.x = Double.parseDouble(a[1]); player.y = Double.parseDouble(a[2]); player.z = Double.parseDouble(a[3]);
                if (a.length > 4) player.yRot = Float.parseFloat(a[4]);
            }
            case "dim" -> { spawn(a[1]); MC.player.x = player.x; MC.player.y = player.y; MC.player.z = player.z; }
            case "die" -> { player.dead = true; MC.gui.setScreen(new DeathScreen()); }
            case "respawn" -> spawn("minecraft:overworld");
            case "press" -> key.clicks++;
            case "hold" -> { key.down = true; key.clicks++; }
            case "release" -> key.down = false;
            case "yes", "no" -> { if (MC.gui.screen() instanceof ConfirmScreen dialog) dialog.choose(a[0].equals("yes")); }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    if (MC.gui.screen() != null) MC.gui.screen().tick();
                    for (var listener : ClientTickEvents.END_CLIENT_TICK) listener.onEndTick(MC);
                }
            }
            case "frame" -> frame(a.length > 2 ? new GuiGraphicsExtractor(Integer.parseInt(a[1]), Integer.parseInt(a[2]))
                    : new GuiGraphicsExtractor(480, 270));
            default -> System.out.println("unknown command: " + a[0]);
        }
    }

    // A new living player at 0 64 0, as the game makes on joining, respawn and a dimension change.
    private static void spawn(String dimension) {
        String[] id = dimension.split(":");
        MC.level = new ClientLevel(new ResourceKey(Identifier.fromNamespaceAndPath(id[0], id[1])));
        MC.player = new LocalPlayer();
        MC.gui.setScreen(null);
    }

    private static void frame(GuiGraphicsExtractor draw) throws Exception {
        HudElementRegistry.ELEMENTS.values().forEach(element -> element.render(draw, new DeltaTracker()));
        var screen = MC.gui.screen();
        if (screen != null) screen.extractRenderState(draw, 0, 0, 0);
        for (var hook : HOOKS) {
            // Handlers are called by reflection after the HUD elements and the screen have drawn,
            // with fixed arguments and a new CallbackInfo. Mixin instead weaves the call into the
            // screen's method. Only hooks whose target class matches the open screen run.
            if (hook.target.isInstance(screen)) hook.handler.invoke(hook.mixin, draw, 0, 0, 0f, new CallbackInfo("tail", false));
        }
        draw.calls.forEach(System.out::println);
    }
}
