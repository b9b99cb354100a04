// Stand-in for the game and Fabric Loader: starts the client mods named in fabric.mod.json, then
// plays one player action a line from standard input, each followed by one tick and one frame.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.*;

public class Game {
    public static void main(String[] args) throws Exception {
        start();
        class_310 client = class_310.method_1551();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "fall" -> client.field_1724.field_6017 = Float.parseFloat(words[1]);
                    case "target" -> client.field_1692 = either(words[1], "on", "off") ? new class_1297() : null;
                    case "view" -> client.field_1690.perspective = either(words[1], "first", "third")
                            ? class_5498.FIRST_PERSON : class_5498.THIRD_PERSON;
                    case "key" -> class_304.press(words[1].toUpperCase().charAt(0));
                    case "click" -> client.screen.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                System.out.println("skipped: " + line);
                continue;
            }
            System.out.println("> " + line);
            step();
        }
    }

    private static boolean either(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException(word);
        return word.equals(yes);
    }

    public static void start() throws Exception {
        try (Reader json = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"))) {
            // Runs only the client entrypoints, each read as a class-name string, and runs them
            // again on every call; Fabric Loader initialises once, runs main entrypoints first and
            // accepts object entries.
            for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    // One client tick, then one frame: the HUD, then the open screen.
    public static void step() {
        class_310 client = class_310.method_1551();
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
        class_4587 matrices = new class_4587();
        // tickDelta is fixed at 0 here, whereas the game passes each frame's partial tick.
        HudRenderCallback.EVENT.listeners.forEach(listener -> listener.onHudRender(matrices, 0));
        if (client.screen != null) client.screen.method_25394(matrices, 0, 0, 0);
    }
}
