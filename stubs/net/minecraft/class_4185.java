// Stand-in for Minecraft's ButtonWidget: prints its label and rectangle, and is pressed by a click inside it.
package net.minecraft;

public record class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress)
        implements class_364 {
    public void draw() {
        System.out.printf("button \"%s\" %d,%d %d,%d%n", message, x, y, x + width, y + height);
    }

    public boolean click(int mouseX, int mouseY) {
        boolean inside = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        if (inside) onPress.onPress(this);
        return inside;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }
}
