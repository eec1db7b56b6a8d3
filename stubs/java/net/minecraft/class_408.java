// Stand-in for Minecraft's ChatScreen (class_408), for the stand-in host of stubs/: its chat field
// along the bottom, Enter sends, Escape closes, other keys and clicks go to the field.
package net.minecraft;

import standin.game.ConsoleGame;

public class class_408 extends class_437 {
	protected class_342 field_2382;
	private final String originalChatText;

	public class_408(String originalChatText) {
		super(class_2561.method_43470("Chat screen"));
		this.originalChatText = originalChatText;
	}

	@Override
	protected void init() {
		field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43470("Chat"));
		field_2382.method_1852(originalChatText);
		field_2382.method_25365(true);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
		field_2382.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		return field_2382.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			ConsoleGame.setScreen(null);
			return true;
		}
		if (keyCode == 257) {
			method_44056(field_2382.method_1882(), true);
			ConsoleGame.setScreen(null);
			return true;
		}
		return field_2382.method_25404(keyCode, scanCode, modifiers);
	}

	/** Scrolling the chat history is not modelled. */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	@Override
	public void typeText(String text) {
		if (field_2382.method_20315()) {
			field_2382.method_1867(text);
		}
	}

	/**
	 * addToHistory is ignored here, whereas Minecraft records the text in the sent-message history
	 * when it is true.
	 */
	public boolean method_44056(String text, boolean addToHistory) {
		// This stub only trims; Minecraft also collapses inner whitespace and truncates to the
		// chat limit.
		String message = text.trim();
		if (message.startsWith("/")) {
			ConsoleGame.sendCommand(message.substring(1));
		} else if (!message.isEmpty()) {
			ConsoleGame.sendChatMessage(message);
		}
		return true;
	}
}
