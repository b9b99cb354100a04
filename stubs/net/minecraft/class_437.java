// Stand-in for Minecraft's Screen: keeps the widgets that init adds, draws them, and passes clicks on.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 extends class_332 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793 = new class_327();
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    /**
     * Keeps earlier widgets and takes no client; Minecraft's init clears the children first.
     */
    public void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) child.draw();
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25420(class_4587 matrices) {
        System.out.printf("background 0,0 %d,%d%n", field_22789, field_22790);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public void click(int x, int y) {
        for (class_364 child : children) {
            if (child.click(x, y)) return;
        }
    }
}
