/*
 * Client entry point: loads config and stored death points, wires keybinds, a per-tick handler and
 * the HUD element, and publishes the shared instance. At the end of each tick, tick resolves the
 * world and reports player liveness to the tracker. It records a death while the player is dead,
 * then sends one chat notice on the first living tick. context, pendingRespawn and pendingReplaced
 * carry that state between ticks. A point is removed automatically once the player comes within
 * the configured reach distance.
 */
package dev.zendator.client;

import dev.zendator.core.DeathPoint;
import dev.zendator.core.DeathPointManager;
import dev.zendator.core.DeathTracker;
import dev.zendator.core.JsonFile;
import dev.zendator.core.ModConfig;
import dev.zendator.core.Navigation;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZendaTorClient implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("Death Reminder");
    private static ZendaTorClient instance;
    public ModConfig config;
    public DeathPointManager points;
    public final KeybindManager keys = new KeybindManager();
    private final DeathTracker tracker = new DeathTracker();
    private JsonFile configFile;
    private WorldContext context;
    private DeathPoint pendingRespawn;
    private boolean pendingReplaced;


    public static ZendaTorClient instance() { return instance; }
    public static Identifier id(String path) { return Identifier.fromNamespaceAndPath("zendator", path); }

    @Override
    public void onInitializeClient() {
        // The static instance is set first so static callers such as renderDeathScreen can find
        // the mod.
        instance = this;
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("zendator");
        configFile = new JsonFile(dir.resolve("config.json"), LOG::warn);
        config = configFile.read(e -> JsonFile.GSON.fromJson(e, ModConfig.class), new ModConfig());
        // The layout version is read before sanitize runs. An old layout or a missing file
        // triggers one save of the sanitized values.
        boolean needsLayoutUpdate = config.hudLayoutVersion < 1;
        config.sanitize();
        if (needsLayoutUpdate || !Files.exists(dir.resolve("config.json"))) saveConfig();
        points = new DeathPointManager(dir.resolve("deathpoints.json"), LOG::warn);
        keys.register();
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        HudElementRegistry.addLast(id("navigation"), new DeathHudRenderer(this)::render);
        LOG.info("Death Reminder ready (client only, Minecraft 26.3)");
    }

    public void saveConfig() {
        // Each save is sanitized first, and a failed write is reported in chat.
        config.sanitize();
        if (!configFile.write(config)) message("zendator.save_failed");
    }

    public WorldContext context() { return context; }
    /**
     * Returns null when no world is active or no point is stored for its id.
     */
    public DeathPoint currentPoint() { return context == null ? null : points.get(context.id()).orElse(null); }

    public void captureDeath(Minecraft client) {
        WorldContext world = WorldContext.resolve(client);
        LocalPlayer player = client.player;
        // tick calls this on every tick the player is dead, so whether repeat calls record again
        // depends on tracker.capture.
        if (world == null || player == null || !tracker.capture(player, world.id())) return;
        context = world;
        DeathPoint point = new DeathPoint(player.getX(), player.getY(), player.getZ(),
                client.level.dimension().identifier().toString(), System.currentTimeMillis(),
                world.id(), world.name());
        // The result of set decides between the replaced and saved notices.
        pendingReplaced = points.set(point);
        // The point is held until the first living tick in the same world, where tick announces
        // it.
        pendingRespawn = point;
        if (!points.lastSaveSucceeded()) message("zendator.save_failed");
        LOG.info("Saved last death for current world in {}", point.dimension());
    }

    private void tick(Minecraft client) {
        WorldContext world = WorldContext.resolve(client);
        // With no world, everything resets: context, tracker, pending notice and queued key
        // presses.
        if (world == null) { context = null; tracker.disconnect(); pendingRespawn = null; keys.drainClicks(); return; }
        // Changing worlds drops a pending notice, so a death is never announced in another world.
        if (context != null && !context.id().equals(world.id())) pendingRespawn = null;
        context = world;
        boolean alive = client.player.isAlive() && !client.player.isDeadOrDying();
        tracker.observe(client.player, world.id(), alive);
        // While the player is dead, keybinds and auto-removal wait until respawn.
        if (!alive) { captureDeath(client); keys.drainClicks(); return; }
        if (pendingRespawn != null && pendingRespawn.worldId().equals(world.id())) {
            if (config.showDeathMessage) {
                if (points.lastSaveSucceeded())
                    message(pendingReplaced ? "zendator.replaced" : "zendator.saved", pendingRespawn.coordinates());
                else message("zendator.save_failed");
            }
            pendingRespawn = null;
        }
        keys.tick(client, this);
        DeathPoint p = currentPoint();
        // Auto-removal needs the option on, a non-spectator player within reachDistance, and a
        // clear that returns true. Only then is the reached message sent.
        if (p != null && config.autoRemoveWhenReached && !client.player.isSpectator() && Navigation.reached(p,
                world.id(), client.level.dimension().identifier().toString(), client.player.getX(),
                client.player.getY(), client.player.getZ(), config.reachDistance) && points.clear(p)) {
            message("zendator.reached");
            if (!points.lastSaveSucceeded()) message("zendator.save_failed");
        }
    }

    public void clear(DeathPoint expected) {
        // A null point, or one that clear rejects, produces no message.
        if (expected != null && points.clear(expected)) {
            message("zendator.cleared");
            if (!points.lastSaveSucceeded()) message("zendator.save_failed");
        }
    }

    public static void message(String key, Object... args) {
        Minecraft client = Minecraft.getInstance();
        // With no player, as on the title screen, the message is dropped.
        if (client.player != null) client.player.sendSystemMessage(Component.translatable(key, args));
    }
}
