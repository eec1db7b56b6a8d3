/*
 * Tests that withJumboEmoji draws emoji in the large font only inside the call it wraps, and that
 * style returns the very same text when it has nothing to change.
 */
package com.taltarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5224;

import org.junit.jupiter.api.Test;

class EmojiTextStylerTest {
	@Test
	void withJumboEmojiDrawsEmojiLargeAndRestoresTheOuterSetting() {
		List<String> fonts = new ArrayList<>();
		class_5224 collector = (index, style, codePoint) -> fonts.add(style.method_27708().toString());
		EmojiTextStyler.withJumboEmoji(() -> {
			// The nested call ends before the draw, yet the draw is expected large, so leaving it
			// must restore the outer setting rather than switch jumbo off.
			EmojiTextStyler.withJumboEmoji(() -> true);
			return EmojiTextStyler.visitFormatted("\uD83D\uDC4D", class_2583.field_24360, collector);
		});
		EmojiTextStyler.visitFormatted("\uD83D\uDC4D", class_2583.field_24360, collector);
		assertEquals(List.of("taltarex:emoji_large", "taltarex:emoji"), fonts);
	}

	@Test
	void styleKeepsTextWithoutEmojiOrShortcodes() {
		class_2561 plain = class_2561.method_43470("<Alex> :nope:");
		assertSame(plain, EmojiTextStyler.style(plain));
	}
}
