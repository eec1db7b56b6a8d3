/*
 * Checks EmojiShortcodes against the mod's shipped emoji data: shortcode replacement,
 * longest-sequence matching in the String and code point overloads, emoji-only counting, the emoji
 * span at a cursor, the picker's categories and the single-glyph lookup. Each expected match is a
 * private-use glyph code point, such as U+E01C for U+1F44D.
 */
package com.taltarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.taltarex.EmojiShortcodes.EmojiMatch;
import com.taltarex.EmojiShortcodes.EmojiSpan;
import com.taltarex.EmojiShortcodes.PickerCategory;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of EmojiShortcodes, on the mod's shipped emoji data.
 */
class EmojiShortcodesTest {
	private static final String HEART = "\u2764\uFE0F";
	/**
	 * Four code points in six chars: white flag, variation selector 16, zero-width joiner,
	 * rainbow.
	 */
	private static final String RAINBOW_FLAG = "\uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08";

	@Test
	void replacesKnownShortcodesOnly() {
		// The alias :+1: and the mixed-case :Thumbs_Down: are both replaced.
		assertEquals("\uD83D\uDC4D \uD83D\uDC4E", EmojiShortcodes.replaceShortcodes(":+1: :Thumbs_Down:"));
		// The unknown ":nope:" uses up the colon before "smile".
		assertEquals(":nope:smile: \uD83D\uDE42", EmojiShortcodes.replaceShortcodes(":nope:smile: :smile:"));
		String plain = "no :codes: here";
		// With nothing to replace, the same String instance comes back.
		assertSame(plain, EmojiShortcodes.replaceShortcodes(plain));
	}

	@Test
	void matchesTheLongestSequenceAndItsAliasesInBothOverloads() {
		// The String overload's length counts chars, so the four-code-point flag gives 6.
		assertEquals(new EmojiMatch("\uE043", 6), EmojiShortcodes.matchEmojiAt("a" + RAINBOW_FLAG, 1));
		// White flag, ZWJ, fire is not registered: only the white flag matches.
		assertEquals(new EmojiMatch("\uE042", 3), EmojiShortcodes.matchEmojiAt("\uD83C\uDFF3\uFE0F\u200D\uD83D\uDD25", 0));
		// A bare heart matches, and so does a thumbs up followed by variation selector 16, with
		// the selector counted in the length.
		assertEquals(new EmojiMatch("\uE036", 1), EmojiShortcodes.matchEmojiAt("\u2764", 0));
		assertEquals(new EmojiMatch("\uE01C", 3), EmojiShortcodes.matchEmojiAt("\uD83D\uDC4D\uFE0F", 0));
		// Keycap one matches with or without the selector before U+20E3, and a digit alone matches
		// nothing.
		assertEquals(new EmojiMatch("\uE041", 2), EmojiShortcodes.matchEmojiAt("1\u20E3", 0));
		assertEquals(new EmojiMatch("\uE041", 3), EmojiShortcodes.matchEmojiAt("1\uFE0F\u20E3", 0));
		assertEquals(new EmojiMatch("\uE000", 2), EmojiShortcodes.matchEmojiAt("\u263B\uFE0F", 0));
		assertEquals(new EmojiMatch("\uE01C", 1), EmojiShortcodes.matchEmojiAt("\uE01C", 0));
		assertNull(EmojiShortcodes.matchEmojiAt("1", 0));

		// The int[] overload counts code points, so the same flag now gives 4.
		assertEquals(new EmojiMatch("\uE043", 4), EmojiShortcodes.matchEmojiAt(RAINBOW_FLAG.codePoints().toArray(), 0));
		assertEquals(new EmojiMatch("\uE044", 2), EmojiShortcodes.matchEmojiAt(new int[]{0x1F1E8, 0x1F1E6}, 0));
		// Matching starts at the given index, here past the 'x'.
		assertEquals(new EmojiMatch("\uE041", 2), EmojiShortcodes.matchEmojiAt(new int[]{'x', '1', 0x20E3}, 1));
		assertEquals(new EmojiMatch("\uE000", 1), EmojiShortcodes.matchEmojiAt(new int[]{0x263B}, 0));
		assertEquals(new EmojiMatch("\uE01C", 1), EmojiShortcodes.matchEmojiAt(new int[]{0xE01C}, 0));
		assertNull(EmojiShortcodes.matchEmojiAt(new int[]{0x20E3}, 0));
	}

	@Test
	void countsEmojiOnlyInTextOfNothingElse() {
		// Whitespace around and between emoji is allowed; any other character, or no emoji at all,
		// gives 0.
		assertEquals(2, EmojiShortcodes.emojiOnlyCount(" \uD83D\uDC4D " + RAINBOW_FLAG + "\n"));
		assertEquals(0, EmojiShortcodes.emojiOnlyCount("\uD83D\uDC4D a"));
		assertEquals(0, EmojiShortcodes.emojiOnlyCount("  "));
	}

	@Test
	void findsTheSpanAroundTheCursorOnlyAtOrInsideItsBoundaries() {
		String text = "a" + HEART + "b";
		EmojiSpan heart = new EmojiSpan(1, 3);
		// The heart covers chars 1 to 3. Before and after accept a cursor at the span's far
		// boundary or inside it; containing accepts only a cursor strictly inside.
		assertEquals(heart, EmojiShortcodes.emojiSpanBeforeCursor(text, 3));
		assertEquals(heart, EmojiShortcodes.emojiSpanBeforeCursor(text, 2));
		assertNull(EmojiShortcodes.emojiSpanBeforeCursor(text, 1));
		assertEquals(heart, EmojiShortcodes.emojiSpanAfterCursor(text, 1));
		assertEquals(heart, EmojiShortcodes.emojiSpanAfterCursor(text, 2));
		assertNull(EmojiShortcodes.emojiSpanAfterCursor(text, 3));
		assertEquals(heart, EmojiShortcodes.emojiSpanContainingCursor(text, 2));
		assertNull(EmojiShortcodes.emojiSpanContainingCursor(text, 1));
		assertNull(EmojiShortcodes.emojiSpanContainingCursor(text, 3));
	}

	@Test
	void listsPickerCategoriesInTheFileOrder() {
		List<PickerCategory> categories = EmojiShortcodes.pickerCategories();
		assertEquals(List.of("Smileys & Emotion", "People & Body", "Nature", "Food & Drink", "Travel", "Activity",
			"Objects", "Symbols", "Flags"), categories.stream().map(PickerCategory::name).toList());
		// Index 8 is Flags, and its emojis come in file order.
		assertEquals(List.of("\uD83C\uDFF3\uFE0F", RAINBOW_FLAG, "\uD83C\uDDE8\uD83C\uDDE6"), categories.get(8).emojis());
		// pickerEmojis is every category's emojis concatenated in category order.
		assertEquals(EmojiShortcodes.pickerEmojis(), categories.stream().flatMap(category -> category.emojis().stream()).toList());
	}

	@Test
	void givesTheGlyphOfASingleCodePointEmojiOrOfAGlyph() {
		assertEquals(0xE01C, EmojiShortcodes.glyphCodePointFor(0x1F44D));
		// A glyph maps to itself, and a code point that is neither emoji nor glyph gives -1.
		assertEquals(0xE01C, EmojiShortcodes.glyphCodePointFor(0xE01C));
		assertEquals(-1, EmojiShortcodes.glyphCodePointFor('a'));
	}
}
