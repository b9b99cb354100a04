/*
 * Runs the client mod inside the stub Game and checks it as text. startGame resets the shared
 * statics and starts the game, which loads the mod from fabric.mod.json. frame() captures the draw
 * lines the stubs print during one tick and frame. Tests set the mod's static lineMode and
 * crosshairSubtype and the singleton client's fields, and restart writes a config file and starts
 * the game again so the mod reads it.
 */
package org.norvirel.criticalhithelper.client;

import static org.junit.Assert.*;
import static org.norvirel.criticalhithelper.client.CriticalhithelperClient.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.Game;
import net.minecraft.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CriticalhithelperClientTest {
    /**
     * removeConfig deletes the file, then its folder, which File.delete leaves in place if
     * anything else is still in it.
     */
    private static final File CONFIG = new File("config/criticalhithelper.json");
    /**
     * FFFF0000 is opaque red in ARGB; 213,120 is half the 427 x 240 stub window rounded down, and
     * the bars reach from 4 before that point to 5 after it.
     */
    private static final String RED_CROSS = "fill 209,120 218,121 FFFF0000\nfill 213,116 214,125 FFFF0000\n";
    /**
     * Outline of the same 209,116 to 218,125 box the cross spans, as top, bottom, left and right
     * strips.
     */
    private static final String WHITE_SQUARE = "fill 209,116 218,117 FFFFFFFF\nfill 209,124 218,125 FFFFFFFF\n"
            + "fill 209,117 210,124 FFFFFFFF\nfill 217,117 218,124 FFFFFFFF\n";
    private final class_310 client = class_310.method_1551();

    @Before
    public void startGame() throws Exception {
        removeConfig();
        // Each Game.start registers a key binding and two listeners, so emptying these first keeps
        // the counts checked below at one.
        HudRenderCallback.EVENT.listeners.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        class_304.REGISTERED.clear();
        // The mod's static modes survive between tests, and start keeps them when no config file
        // exists.
        lineMode = LineMode.HORIZONTAL;
        crosshairSubtype = CrosshairSubtype.NORMAL;
        client.field_1724 = new class_746();
        client.field_1690.perspective = class_5498.FIRST_PERSON;
        client.method_1507(null);
        Game.start();
    }

    @After
    public void removeConfig() {
        CONFIG.delete();
        CONFIG.getParentFile().delete();
    }

    private String frame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out));
        Game.step();
        System.setOut(console);
        return out.toString();
    }

    private void fallAtTarget(boolean target) {
        client.field_1724.field_6017 = 1;
        client.field_1692 = target ? new class_1297() : null;
    }

    private void restart(String config) throws Exception {
        CONFIG.getParentFile().mkdirs();
        Files.writeString(CONFIG.toPath(), config);
        Game.start();
    }

    @Test
    public void startRegistersMenuKeyAndListeners() {
        assertEquals(1, class_304.REGISTERED.size());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
        assertEquals(1, HudRenderCallback.EVENT.listeners.size());
    }

    @Test
    public void horizontalLineAboveCentre() {
        fallAtTarget(true);
        // A single red fill ending at row 115, above the 120 middle row rather than across it.
        assertEquals("fill 209,114 216,115 FFFF0000\n", frame());
    }

    @Test
    public void normalCrosshairIsRedOnlyWhileFallingAtTarget() {
        lineMode = LineMode.CROSSHAIR;
        fallAtTarget(true);
        assertEquals(RED_CROSS, frame());
        fallAtTarget(false);
        // Replacing FF0000 turns FFFF0000 into FFFFFFFF, which is the same cross in white.
        assertEquals(RED_CROSS.replace("FF0000", "FFFFFF"), frame());
    }

    @Test
    public void squareCrosshairHasRedInnerSquareOnlyWhileFallingAtTarget() {
        lineMode = LineMode.CROSSHAIR;
        crosshairSubtype = CrosshairSubtype.SQUARE;
        fallAtTarget(true);
        assertEquals(WHITE_SQUARE + "fill 211,118 216,119 FFFF0000\nfill 211,122 216,123 FFFF0000\n"
                + "fill 211,119 212,122 FFFF0000\nfill 215,119 216,122 FFFF0000\n", frame());
        fallAtTarget(false);
        assertEquals(WHITE_SQUARE, frame());
    }

    @Test
    public void noIndicatorUnlessFallingAtTargetInFirstPerson() {
        fallAtTarget(false);
        assertEquals("", frame());
        client.field_1692 = new class_1297();
        client.field_1724.field_6017 = 0.02F;
        assertEquals("", frame());
        client.field_1724.field_6017 = 1;
        // In third person, CROSSHAIR mode draws nothing, though in first person it draws the cross
        // with or without a target.
        client.field_1690.perspective = class_5498.THIRD_PERSON;
        lineMode = LineMode.CROSSHAIR;
        assertEquals("", frame());
        client.field_1724 = null;
        client.field_1690.perspective = class_5498.FIRST_PERSON;
        assertEquals("", frame());
    }

    @Test
    public void menuKeyOpensSettingsScreen() {
        // The tick listener run by frame() takes the press on the binding registered with code 77
        // and opens the screen; the output holds only the screen, drawn after an empty HUD.
        class_304.press(77);
        assertEquals("background 0,0 427,240\ntext \"Critical Hit Helper Settings\" centred on 213,20 FFFFFF\n"
                + "button \"Horizontal Line (X)\" 113,70 313,90\nbutton \"Crosshair Mode (Normal)\" 113,100 313,120\n"
                + "button \"Crosshair Mode (Square)\" 113,120 313,140\n", frame());
    }

    @Test
    public void eachButtonSavesItsModeAndClosesScreen() throws Exception {
        crosshairSubtype = CrosshairSubtype.SQUARE;
        String[] saved = {"HORIZONTALSQUARE", "CROSSHAIRNORMAL", "CROSSHAIRSQUARE"};
        for (int button = 0; button < 3; button++) {
            class_304.press(77);
            frame();
            // Clicks at y 75, 105 and 135 fall inside buttons spanning 70-90, 100-120 and 120-140;
            // with SQUARE set above, HORIZONTALSQUARE shows that the first button changes only the
            // mode.
            client.screen.click(213, 75 + 30 * button);
            assertNull(client.screen);
            assertEquals(saved[button], "" + lineMode + crosshairSubtype);
            // Keeping only capitals reduces the saved JSON to its enum values, such as
            // CROSSHAIRSQUARE.
            assertEquals(saved[button], Files.readString(CONFIG.toPath()).replaceAll("[^A-Z]", ""));
            // Deleting the file makes each read see only what that click wrote.
            removeConfig();
        }
    }

    @Test
    public void savedModeIsRestoredAtStart() throws Exception {
        restart("{\"mode\": \"CROSSHAIR\", \"subtype\": \"SQUARE\"}");
        assertEquals(LineMode.CROSSHAIR, lineMode);
        assertEquals(CrosshairSubtype.SQUARE, crosshairSubtype);
    }

    @Test
    public void missingEmptyMalformedOrNullConfigKeepsModeAndMissingKeyTakesDefault() throws Exception {
        lineMode = LineMode.CROSSHAIR;
        crosshairSubtype = CrosshairSubtype.SQUARE;
        Game.start();
        // Empty, cut-off and null-valued configs each leave both fields as they were set above.
        restart("");
        restart("{\"mode\": \"CROSS");
        restart("{\"mode\": null, \"subtype\": null}");
        assertEquals(LineMode.CROSSHAIR, lineMode);
        assertEquals(CrosshairSubtype.SQUARE, crosshairSubtype);
        // An object without the keys resets both fields to HORIZONTAL and NORMAL.
        restart("{}");
        assertEquals(LineMode.HORIZONTAL, lineMode);
        assertEquals(CrosshairSubtype.NORMAL, crosshairSubtype);
    }
}
