// Stand-in for Minecraft's ChatHud (class_338), for the stand-in host of stubs/: a line a message,
// drawn newest at the bottom, 9 pixels a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
	private static final int LINE_HEIGHT = 9;

	private final List<class_303.class_7590> field_2064 = new ArrayList<>();
	private final List<class_2561> messages = new ArrayList<>();
	private final class_327 textRenderer;
	private final int bottomY;
	private int ticks;

	public class_338(class_327 textRenderer, int bottomY) {
		this.textRenderer = textRenderer;
		this.bottomY = bottomY;
	}

	public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY) {
		ticks = currentTick;
		for (int index = 0; index < field_2064.size(); index++) {
			context.method_35720(textRenderer, field_2064.get(index).comp_896(), 4, bottomY - index * LINE_HEIGHT, 0xFFFFFF);
		}
	}

	public void method_1812(class_2561 message) {
		messages.add(0, message);
		addVisible(message);
	}

	/**
	 * clearHistory is ignored here; in Minecraft, true also clears the sent-message history.
	 */
	public void method_1808(boolean clearHistory) {
		field_2064.clear();
		messages.clear();
	}

	public void method_44813() {
		field_2064.clear();
		for (int index = messages.size() - 1; index >= 0; index--) {
			addVisible(messages.get(index));
		}
	}

	private void addVisible(class_2561 message) {
		field_2064.add(0, new class_303.class_7590(ticks, message.method_30937(), null, true));
	}
}
