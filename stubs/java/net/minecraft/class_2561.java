// Stand-in for Minecraft's Text (class_2561), for the stand-in host of stubs/.
package net.minecraft;

import java.util.Optional;

public interface class_2561 extends class_5348 {
	static class_5250 method_43473() {
		return new class_5250("");
	}

	static class_5250 method_43470(String text) {
		return new class_5250(text);
	}

	default String getString() {
		StringBuilder builder = new StringBuilder();
		method_27658((style, segment) -> {
			builder.append(segment);
			return Optional.empty();
		}, class_2583.field_24360);
		return builder.toString();
	}

	/** Visits every code point of every segment with the segment's style. */
	default class_5481 method_30937() {
		return visitor -> method_27658((style, segment) -> class_5223.method_27479(segment, style, visitor)
			? Optional.empty()
			: Optional.of(Boolean.FALSE), class_2583.field_24360).isEmpty();
	}
}
