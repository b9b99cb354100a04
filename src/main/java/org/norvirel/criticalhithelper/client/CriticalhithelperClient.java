/*
 * Draws a small marker at the screen centre on every HUD frame, turning it red while the player is
 * falling and an entity is targeted, in one of three styles chosen from a button screen opened by
 * the menu key. The chosen style lives in two static fields. The render callback reads them each
 * frame, the screen's buttons write them, and they are persisted as JSON. The file is read once
 * during client initialization and rewritten after every button press.
 */
package org.norvirel.criticalhithelper.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public class CriticalhithelperClient implements ClientModInitializer {
    private static final class_304 MENU_KEY = new class_304("Menu", 77, "CriticalHitHelper"); // 'M' key

    public enum LineMode {
        HORIZONTAL, CROSSHAIR
    }

    public enum CrosshairSubtype {
        NORMAL, SQUARE
    }

    /**
     * Shared mutable state: written by loadConfig and the three button handlers, read by
     * renderRedLine on every frame.
     */
    public static LineMode lineMode = LineMode.HORIZONTAL;
    public static CrosshairSubtype crosshairSubtype = CrosshairSubtype.NORMAL;

    /**
     * A relative path, so it resolves against the game's working directory.
     */
    private static final File CONFIG_FILE = new File("config/criticalhithelper.json");

    /**
     * loadConfig runs before the render callback is registered, so the first HUD frame already
     * uses the saved style.
     */
    @Override
    public void onInitializeClient() {
        // Register the keybinding
        KeyBindingHelper.registerKeyBinding(MENU_KEY);

        // Load config
        loadConfig();

        // Register the render callback for the HUD
        HudRenderCallback.EVENT.register((matrixStack, tickDelta) -> {
            // tickDelta is not needed because the marker's geometry depends only on the window
            // size and the two mode fields.
            renderRedLine(matrixStack);
        });

        // Register tick event for key and screen handling
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Check if the menu key was pressed
            while (MENU_KEY.method_1436()) {
                // Open the menu screen
                client.method_1507(new CriticalHitConfigScreen());
            }
        });
    }

    private void renderRedLine(class_4587 matrixStack) {
        class_310 client = class_310.method_1551();

        // The early return comes before the matrix push, so the stack stays balanced. It also
        // keeps the field_1724 reads below from hitting null.
        if (client.field_1724 == null || !client.field_1690.method_31044().method_31034()) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // Integer division rounds down, so a width of 855 gives centerX 427, the same as a width
        // of 854.
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        matrixStack.method_22903();
        // Pushed here and popped at the end of the method; every path that reaches this push also
        // reaches the pop.
        matrixStack.method_22904(0.0, 0.0, -200.0);

        class_1297 targetedEntity = client.field_1692;
        // The indicator shows only while the player falls (field_6017 above 0.02) and aims at an
        // entity.
        boolean conditionsMet = client.field_1724.field_6017 > 0.02F && targetedEntity != null;

        // In HORIZONTAL mode nothing is drawn unless the conditions hold, while CROSSHAIR mode
        // always draws something.
        if (lineMode == LineMode.HORIZONTAL) {
            // Short horizontal line just above the crosshair
            if (conditionsMet) {
                // With centerX 427 and centerY 240, this spans x 423 to 430 and y 234 to 235: a
                // bar 7 wide and 1 high, sitting 6 rows above centre.
                class_329.method_25294(matrixStack, centerX - 4, centerY - 6, centerX + 3, centerY - 5, 0xFFFF0000); // ARGB color for red
            }
        } else if (lineMode == LineMode.CROSSHAIR) {
            // When the conditions hold, NORMAL draws a red plus, and SQUARE draws a white outer
            // frame with a red inner frame.
            if (conditionsMet) {
                // Draw a red crosshair in place of the white one
                if (crosshairSubtype == CrosshairSubtype.NORMAL) {
                    // Horizontal line inside crosshair
                    class_329.method_25294(matrixStack, centerX - 4, centerY, centerX + 5, centerY + 1, 0xFFFF0000); // Red horizontal line

                    // Vertical line inside crosshair
                    class_329.method_25294(matrixStack, centerX, centerY - 4, centerX + 1, centerY + 5, 0xFFFF0000); // Red vertical line
                } else if (crosshairSubtype == CrosshairSubtype.SQUARE) {
                    // Outer white square
                    class_329.method_25294(matrixStack, centerX - 4, centerY - 4, centerX + 5, centerY - 3, 0xFFFFFFFF); // Top line
                    // The outer frame spans centerX-4 to centerX+5 on both axes. Top and bottom
                    // take the full width, while the sides below run only from centerY-3 to
                    // centerY+4, so the corners are not drawn twice.
                    class_329.method_25294(matrixStack, centerX - 4, centerY + 4, centerX + 5, centerY + 5, 0xFFFFFFFF); // Bottom line
                    class_329.method_25294(matrixStack, centerX - 4, centerY - 3, centerX - 3, centerY + 4, 0xFFFFFFFF); // Left line
                    class_329.method_25294(matrixStack, centerX + 4, centerY - 3, centerX + 5, centerY + 4, 0xFFFFFFFF); // Right line

                    // Inner red square
                    class_329.method_25294(matrixStack, centerX - 2, centerY - 2, centerX + 3, centerY - 1, 0xFFFF0000); // Top line
                    // The inner frame uses the same corner-sharing layout at half the size,
                    // spanning centerX-2 to centerX+3, with one empty row and column between it
                    // and the outer frame.
                    class_329.method_25294(matrixStack, centerX - 2, centerY + 2, centerX + 3, centerY + 3, 0xFFFF0000); // Bottom line
                    class_329.method_25294(matrixStack, centerX - 2, centerY - 1, centerX - 1, centerY + 2, 0xFFFF0000); // Left line
                    class_329.method_25294(matrixStack, centerX + 2, centerY - 1, centerX + 3, centerY + 2, 0xFFFF0000); // Right line
                }
            } else {
                // Render single color crosshair if conditions are not met
                if (crosshairSubtype == CrosshairSubtype.SQUARE) {
                    // Outer white square
                    class_329.method_25294(matrixStack, centerX - 4, centerY - 4, centerX + 5, centerY - 3, 0xFFFFFFFF); // Top line
                    // This is the same white frame as in the red case, so in SQUARE mode only the
                    // inner red frame appears or disappears.
                    class_329.method_25294(matrixStack, centerX - 4, centerY + 4, centerX + 5, centerY + 5, 0xFFFFFFFF); // Bottom line
                    class_329.method_25294(matrixStack, centerX - 4, centerY - 3, centerX - 3, centerY + 4, 0xFFFFFFFF); // Left line
                    class_329.method_25294(matrixStack, centerX + 4, centerY - 3, centerX + 5, centerY + 4, 0xFFFFFFFF); // Right line
                } else {
                    // Horizontal line inside crosshair
                    class_329.method_25294(matrixStack, centerX - 4, centerY, centerX + 5, centerY + 1, 0xFFFFFFFF); // White horizontal line

                    // Vertical line inside crosshair
                    class_329.method_25294(matrixStack, centerX, centerY - 4, centerX + 1, centerY + 5, 0xFFFFFFFF); // White vertical line
                }
            }
        }

        matrixStack.method_22909();
    }

    /**
     * Gson maps the field names mode and subtype to JSON keys, so renaming them makes existing
     * files load as nulls and fall back to the current values.
     */
    private static class Config {
        LineMode mode = LineMode.HORIZONTAL;
        CrosshairSubtype subtype = CrosshairSubtype.NORMAL;
    }

    /**
     * A missing file, an empty file (parsed as null), a malformed file or a null field keeps the
     * current static values.
     */
    private static void loadConfig() {
        Gson gson = new Gson();
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // A file holding only whitespace yields null here rather than an exception, which
                // is why config is checked before its fields.
                Config config = gson.fromJson(reader, Config.class);
                if (config != null) {
                    if (config.mode != null) lineMode = config.mode;
                    if (config.subtype != null) crosshairSubtype = config.subtype;
                }
            } catch (IOException | JsonParseException e) {
                // Errors are only printed; the client keeps starting with whatever values the
                // static fields already held.
                e.printStackTrace();
            }
        }
    }

    /**
     * Both fields are always written, so choosing HORIZONTAL also re-saves the subtype left from
     * an earlier choice.
     */
    private static void saveConfig() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Config config = new Config();
        config.mode = lineMode;
        config.subtype = crosshairSubtype;
        try {
            // The parent is the config directory, which is never null for this path. If mkdirs
            // fails, its result is ignored and the FileWriter below throws an IOException, which
            // is caught.
            CONFIG_FILE.getParentFile().mkdirs();
            // FileWriter truncates an existing file, so a failure part-way through toJson can
            // leave a partly written JSON file that loadConfig later reports as malformed.
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                gson.toJson(config, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class CriticalHitConfigScreen extends class_437 {
        protected CriticalHitConfigScreen() {
            super(class_2561.method_43470("Critical Hit Helper Settings"));
        }

        /**
         * The three buttons share one x position and stack downward. With a height of 240 and
         * centerY 120, their tops are at y 70, 100 and 120, so there is a 10-pixel gap under the
         * first button and none between the second and third.
         */
        @Override
        protected void method_25426() {
            int buttonWidth = 200;
            int buttonHeight = 20;
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;

            // Button for horizontal line
            this.method_37063(new class_4185(
                    centerX - buttonWidth / 2,
                    centerY - buttonHeight * 2 - 10,
                    buttonWidth,
                    buttonHeight,
                    class_2561.method_43470("Horizontal Line (X)"),
                    button -> {
                        // The subtype is left unchanged, so switching back to crosshair mode later
                        // with another button always sets it again explicitly.
                        lineMode = LineMode.HORIZONTAL;
                        saveConfig();
                        // State is updated and saved before method_25419 is called, so the new
                        // style is already in place for the next HUD frame.
                        this.method_25419();
                    }
            ));

            // Button for crosshair normal
            this.method_37063(new class_4185(
                    centerX - buttonWidth / 2,
                    centerY - buttonHeight,
                    buttonWidth,
                    buttonHeight,
                    class_2561.method_43470("Crosshair Mode (Normal)"),
                    button -> {
                        lineMode = LineMode.CROSSHAIR;
                        crosshairSubtype = CrosshairSubtype.NORMAL;
                        saveConfig();
                        this.method_25419();
                    }
            ));

            // Button for crosshair square
            this.method_37063(new class_4185(
                    centerX - buttonWidth / 2,
                    centerY,
                    buttonWidth,
                    buttonHeight,
                    class_2561.method_43470("Crosshair Mode (Square)"),
                    button -> {
                        lineMode = LineMode.CROSSHAIR;
                        crosshairSubtype = CrosshairSubtype.SQUARE;
                        saveConfig();
                        this.method_25419();
                    }
            ));
        }

        @Override
        public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
            // Background first, then the title centred at x width/2 and y 20, and the superclass
            // call last, so what it draws lands on top of both. The title colour has no alpha
            // byte, unlike the HUD colours.
            this.method_25420(matrices);
            method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
            super.method_25394(matrices, mouseX, mouseY, delta);
        }
    }
}
