// Stand-in for Minecraft's DrawableHelper: prints what it would draw, one line each.
package net.minecraft;

public class class_332 {
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d %d,%d %08X%n", x1, y1, x2, y2, color);
    }

    public static void method_27534(class_4587 matrices, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        System.out.printf("text \"%s\" centred on %d,%d %06X%n", text, centerX, y, color);
    }
}
