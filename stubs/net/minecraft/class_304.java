// Stand-in for Minecraft's KeyBinding: counts the presses of each registered binding.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_304 {
    public static final Set<class_304> REGISTERED = new LinkedHashSet<>();

    private final int key;
    private int presses;

    /**
     * Drops the name and category, which Minecraft's KeyBinding keeps.
     */
    public class_304(String name, int key, String category) {
        this.key = key;
    }

    public static void press(int key) {
        for (class_304 binding : REGISTERED) {
            if (binding.key == key) binding.presses++;
        }
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
