// Stand-in for Minecraft's MutableText (class_5250): literal content and appended siblings, for the
// stand-in host of stubs/.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5250 implements class_2561 {
	private final String content;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	class_5250(String content) {
		this.content = content;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	@Override
	public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parentStyle) {
		// Only the font is inherited here, whereas Minecraft's withParent fills each unset style
		// attribute from the parent.
		class_2583 ownStyle = style.withParent(parentStyle);
		Optional<T> result = content.isEmpty() ? Optional.empty() : visitor.accept(ownStyle, content);
		for (int index = 0; result.isEmpty() && index < siblings.size(); index++) {
			result = siblings.get(index).method_27658(visitor, ownStyle);
		}
		return result;
	}
}
