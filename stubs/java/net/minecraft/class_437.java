// Stand-in for Minecraft's Screen (class_437), for the stand-in host of stubs/.
package net.minecraft;

public abstract class class_437 {
	private static boolean controlDown;

	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
	}

	/** The host's part of opening a screen: sizes it, then lets it build its widgets. */
	public void open(class_327 textRenderer, int width, int height) {
		field_22793 = textRenderer;
		field_22789 = width;
		field_22790 = height;
		init();
	}

	protected void init() {
	}

	public static boolean method_25441() {
		return controlDown;
	}

	/** Set by the host around the key it hands to the screen. */
	public static void setControlDown(boolean down) {
		controlDown = down;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	/** Text the player types, as the host hands it on. */
	public void typeText(String text) {
	}
}
