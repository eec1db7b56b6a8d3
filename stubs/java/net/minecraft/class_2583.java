// Stand-in for Minecraft's Style (class_2583): only its font, for the stand-in host of stubs/.
package net.minecraft;

public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null);
	private static final class_2960 DEFAULT_FONT = new class_2960("minecraft", "default");

	private final class_2960 font;

	private class_2583(class_2960 font) {
		this.font = font;
	}

	public class_2583 method_27704(class_2960 font) {
		return new class_2583(font);
	}

	public class_2960 method_27708() {
		return font == null ? DEFAULT_FONT : font;
	}

	/** A style without a font of its own takes its parent's. */
	class_2583 withParent(class_2583 parent) {
		return font == null ? parent : this;
	}
}
