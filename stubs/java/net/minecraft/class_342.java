// Stand-in for Minecraft's TextFieldWidget (class_342), for the stand-in host of stubs/: cursor and
// selection by char index, keys and clicks by code point, drawn as the text before the cursor, the
// cursor bar and the text after it.
package net.minecraft;

public class class_342 {
	private final class_327 textRenderer;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private String text = "";
	private int selectionStart;
	private int selectionEnd;
	private boolean focused;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		this.textRenderer = textRenderer;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String method_1882() {
		return text;
	}

	public void method_1852(String text) {
		this.text = text;
		method_1875(text.length());
		method_1884(text.length());
	}

	public int method_1881() {
		return selectionStart;
	}

	public void method_1875(int cursor) {
		selectionStart = Math.max(0, Math.min(cursor, text.length()));
	}

	public void method_1884(int index) {
		selectionEnd = Math.max(0, Math.min(index, text.length()));
	}

	public void method_1867(String written) {
		int start = Math.min(selectionStart, selectionEnd);
		text = text.substring(0, start) + written + text.substring(Math.max(selectionStart, selectionEnd));
		method_1875(start + written.length());
		method_1884(selectionStart);
	}

	public String method_1866() {
		return text.substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
	}

	public boolean method_20315() {
		return focused;
	}

	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Left and Right move the cursor one code point (extending the selection with Shift, bit 0);
	 * Backspace and Delete erase the selection or one code point.
	 */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!method_20315()) {
			return false;
		}
		switch (keyCode) {
			case 262, 263 -> {
				method_1875(step(keyCode == 263));
				if ((modifiers & 1) == 0) {
					method_1884(selectionStart);
				}
			}
			case 259, 261 -> {
				if (method_1866().isEmpty()) {
					method_1884(step(keyCode == 259));
				}
				method_1867("");
			}
			default -> {
				return false;
			}
		}
		return true;
	}

	/** A left click in the field focuses it and puts the cursor at the nearest code point boundary. */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
			return false;
		}
		method_25365(true);
		int nearest = 0;
		double nearestDistance = Math.abs(mouseX - x);
		for (int index = 0; index < text.length(); ) {
			index = text.offsetByCodePoints(index, 1);
			double distance = Math.abs(x + textRenderer.method_1727(text.substring(0, index)) - mouseX);
			if (distance < nearestDistance) {
				nearest = index;
				nearestDistance = distance;
			}
		}
		method_1875(nearest);
		method_1884(nearest);
		return true;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		int cursorX = x;
		if (selectionStart > 0) {
			cursorX = context.method_25303(textRenderer, text.substring(0, selectionStart), x, y, 0xE0E0E0);
		}
		context.method_25294(cursorX, y - 1, cursorX + 1, y + 10, 0xFFD0D0D0);
		if (selectionStart < text.length()) {
			context.method_25303(textRenderer, text.substring(selectionStart), cursorX, y, 0xE0E0E0);
		}
	}

	private int step(boolean backward) {
		if (backward) {
			return selectionStart == 0 ? 0 : selectionStart - Character.charCount(text.codePointBefore(selectionStart));
		}
		return selectionStart == text.length() ? selectionStart : selectionStart + Character.charCount(text.codePointAt(selectionStart));
	}
}
