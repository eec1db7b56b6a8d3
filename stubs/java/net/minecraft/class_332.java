// Stand-in for Minecraft's DrawContext (class_332), for the stand-in host of stubs/: fills and borders
// print a line each, texts go to the text renderer.
package net.minecraft;

public class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		System.out.println("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(color));
	}

	public void method_49601(int x, int y, int width, int height, int color) {
		System.out.println("border " + x + " " + y + " " + width + " " + height + " " + Integer.toHexString(color));
	}

	public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		return (int) textRenderer.method_1724(text, x, y, color);
	}

	public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
		return (int) textRenderer.method_27530(text, x, y, color);
	}
}
