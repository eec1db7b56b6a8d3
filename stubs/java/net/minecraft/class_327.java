// Stand-in for Minecraft's TextRenderer (class_327), for the stand-in host of stubs/: every glyph is 6
// pixels wide, and drawing prints a line "text x y color" with the runs of each font, such as
// "[minecraft:default]hi [taltarex:emoji]U+E000".
package net.minecraft;

public class class_327 {
	private static final int GLYPH_WIDTH = 6;

	public int method_1727(String text) {
		return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
	}

	public float method_1724(String text, float x, float y, int color) {
		Drawer drawer = new Drawer(x);
		class_5223.method_27479(text, class_2583.field_24360, drawer);
		return drawer.print(x, y, color);
	}

	public float method_27530(class_5481 text, float x, float y, int color) {
		Drawer drawer = new Drawer(x);
		text.accept(drawer);
		return drawer.print(x, y, color);
	}

	private static final class Drawer implements class_5224 {
		private final StringBuilder runs = new StringBuilder();
		private String font;
		private float x;

		Drawer(float x) {
			this.x = x;
		}

		@Override
		public boolean accept(int index, class_2583 style, int codePoint) {
			String glyphFont = style.method_27708().toString();
			if (!glyphFont.equals(font)) {
				font = glyphFont;
				runs.append('[').append(font).append(']');
			}
			if (codePoint >= 0x20 && codePoint < 0x7F) {
				runs.appendCodePoint(codePoint);
			} else {
				runs.append(String.format("U+%04X", codePoint));
			}
			x += GLYPH_WIDTH;
			return true;
		}

		float print(float startX, float y, int color) {
			System.out.println("text " + (int) startX + " " + (int) y + " " + Integer.toHexString(color) + " " + runs);
			return x;
		}
	}
}
