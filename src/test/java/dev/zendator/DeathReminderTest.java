/*
 * Exercises the mod end to end through Main.run. Each test points the config folder at a fresh
 * temp directory and loads the mod. It then checks the printed chat, dialog and draw lines and the
 * files written under zendator. Commands change the client state, run tick listeners or draw a
 * frame whose calls are printed.
 */
package dev.zendator;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendator.core.DeathPoint;
import dev.zendator.core.DeathPointManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in game with ';'-separated commands and reads what it prints.
class DeathReminderTest {
    /**
     * DIE joins w1, ticks once so the player is seen alive, dies at 10 64 20 and ticks. DEATH also
     * respawns and ticks, which leaves a living player with a saved point.
     */
    static final String DIE = "world w1 One;tick;pos 10 64 20;die;tick;", DEATH = DIE + "respawn;tick;";
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    @TempDir Path dir;

    @BeforeEach void load() throws Exception {
        // Everything the game and the mod print goes into printed, and run clears it before each
        // batch.
        System.setOut(new PrintStream(printed));
        // This must be set before Main.load, so that the mod's files land under dir/zendator where
        // file() reads them.
        FabricLoader.configDir = dir;
        Main.load();
    }

    /**
     * split drops trailing empty strings, so a trailing ';' is harmless, and an empty middle
     * command hits Main's empty case.
     */
    String run(String commands) throws Exception {
        printed.reset();
        for (String command : commands.split(";")) Main.run(command);
        return printed.toString();
    }

    String file(String name) throws Exception { return Files.readString(dir.resolve("zendator/" + name)); }

    static void has(String text, String... parts) { for (String part : parts) assertTrue(text.contains(part), text); }

    @Test void loadRegistersAndRewritesOldConfigSanitized() throws Exception {
        // The order follows registration because MAPPINGS is a LinkedHashMap.
        assertEquals("[key.zendator.toggle 74, key.zendator.details 75, key.zendator.clear 76]",
                KeyMappingHelper.MAPPINGS.values().stream().map(k -> k.name + " " + k.keyCode).toList().toString());
        assertEquals("[zendator:navigation]", HudElementRegistry.ELEMENTS.keySet().toString());
        has(file("config.json"), "\"showMarker\": true");
        // "UP" is no Position and 9 exceeds the maximum scale. After reload the rewritten file
        // keeps showArrow false but has TOP_LEFT, 3.0 and layout version 1.
        Files.writeString(dir.resolve("zendator/config.json"), "{\"showArrow\": false, \"hudPosition\": \"UP\", \"hudScale\": 9}");
        Main.load();
        has(file("config.json"), "\"showArrow\": false", "TOP_LEFT", "\"hudScale\": 3.0", "\"hudLayoutVersion\": 1");
    }

    @Test void deathIsRecordedOnceThenReplacedButNotOnRejoiningDead() throws Exception {
        // Floors give 10, 70, -31, since floor(-30.5) is -31. The extra ticks after death add no
        // second message.
        has(run("world w1 One;tick;pos 10.5 70 -30.5;die;tick 5;respawn;tick"), "[chat] Death saved at 10, 70, -31");
        has(run("pos 1 64 9;die;tick;respawn;tick"), "replaced, now at 1, 64, 9");
        // After rejoining, the player dies before any tick is seen alive, so nothing is captured
        // or printed. The stored point is still the replaced 1, 64, 9 rather than 10.5.
        assertEquals("", run("leave;tick;world w1 One;die;tick;respawn;tick"));
        assertFalse(file("deathpoints.json").contains("10.5"));
    }

    @Test void eachWorldKeepsItsOwnPointAndMessage() throws Exception {
        // Nothing prints here, yet the next run's frame still finds the w1 point at 5, 64, 5 after
        // switching back from the server.
        assertEquals("", run("world w1 One;tick;pos 5 64 5;die;tick;server mc.example.org One;tick"));
        has(run("pos 9 64 9;die;tick;respawn;tick;world w1 One;tick;frame"), "saved at 9, 64, 9", "XYZ 5, 64, 5");
    }

    @Test void failedSaveIsReportedAndPlayGoesOn() throws Exception {
        // A directory at the file's path makes reading warn and start empty, and makes every write
        // fail. The point still lives in memory, so the panel shows it.
        Files.createDirectories(dir.resolve("zendator/deathpoints.json"));
        Main.load();
        has(run(DEATH + "frame"), "[chat] Could not save", "Last Death");
    }

    @Test void clearKeepsReplacedPointAndMalformedFileReadsEmpty() throws Exception {
        StringBuilder warnings = new StringBuilder();
        // "[" is malformed JSON, so the constructor warns and starts with no points.
        Files.writeString(dir.resolve("p.json"), "[");
        DeathPointManager points = new DeathPointManager(dir.resolve("p.json"), warnings::append);
        assertFalse(warnings.isEmpty());
        DeathPoint first = new DeathPoint(1, 2, 3, "d", 0, "w", "W");
        points.set(first);
        points.set(new DeathPoint(4, 5, 6, "d", 1, "w", "W"));
        // first no longer equals the stored point (x 4, timestamp 1), so clear refuses and the
        // replacement survives.
        assertFalse(points.clear(first));
        assertEquals(4, points.get("w").orElseThrow().x());
    }

    @Test void toggleKeyHidesAndShowsTheMarker() throws Exception {
        assertFalse(run(DEATH + "press key.zendator.toggle;tick;frame").contains("Last Death"));
        has(file("config.json"), "\"showMarker\": false");
        has(run("press key.zendator.toggle;tick;frame"), "Marker shown", "Last Death");
    }

    @Test void panelPointsTowardThePointOrItsDimension() throws Exception {
        // After respawn the player is at 0 64 0, so the distance is hypot(30, 40) = 50. With yaw 0
        // the bearing is atan2(0 - -30, 40 - 0) ≈ 36.87°, which is drawn as turn 37.
        has(run("world w1 One;tick;pos -30 64 40;die;tick;respawn;tick;frame"),
                "Last Death", "50 blocks", "Overworld", "XYZ -30, 64, 40", "arrow.png turn 37");
        // In another dimension the panel shows no arrow and names the point's dimension instead.
        assertEquals(-1, run("dim minecraft:the_nether;frame").indexOf("arrow"));
        has(run("frame"), "text 18,35 Enter Overworld");
    }

    @Test void detailsKeyShowsEveryLineEvenWithMarkerOff() throws Exception {
        has(run("world w1 One;tick;press key.zendator.details;tick"), "No death point");
        // Details still list every line, even though toggle has hidden the marker.
        has(run(DEATH + "press key.zendator.toggle;hold key.zendator.details;tick;frame"), "World: One", "Died: 20");
    }

    @Test void reachingThePointClearsItInTheSameDimensionUnlessSpectating() throws Exception {
        // The player stands on the point's coordinates but in the Nether, so nothing is cleared.
        // dim keeps the position when it returns to the Overworld.
        run(DEATH + "dim minecraft:the_nether;pos 10 64 20;tick;dim minecraft:overworld");
        Minecraft.getInstance().player.spectator = true;
        assertEquals("", run("tick"));
        Minecraft.getInstance().player.spectator = false;
        has(run("tick"), "[chat] Death point reached");
    }

    @Test void deathScreenShowsThePointWhenTallEnough() throws Exception {
        // At 300 pixels tall the note appears; at 250 it does not.
        has(run(DIE + "frame 480 300"), "Last death: 10, 64, 20", "Overworld");
        assertFalse(run("frame 480 250").contains("Last death"));
    }

    @Test void clearKeyAsksThenClearsAfterTheDelay() throws Exception {
        has(run("world w1 One;tick;press key.zendator.clear;tick"), "No death point");
        // The first yes comes before the dialog has ticked through its delay, so choose ignores
        // it.
        has(run(DEATH + "press key.zendator.clear;tick;yes"), "[dialog] Clear death point? The point at 10, 64, 20");
        // Nine more ticks are still too few; the single tick that follows lets yes through.
        assertFalse(run("tick 9;yes").contains("cleared"));
        has(run("tick;yes"), "[chat] Death point cleared");
        assertFalse(run("frame").contains("Last Death"));
    }
}
