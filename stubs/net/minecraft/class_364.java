// Stand-in for Minecraft's Element.
package net.minecraft;

public interface class_364 {
    void draw();

    boolean click(int x, int y);
}
