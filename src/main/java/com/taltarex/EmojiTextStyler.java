/*
 * Rewrites text so that emoji and shortcodes draw through the taltarex emoji fonts. style builds a
 * new text: each styled segment has its shortcodes replaced by EmojiShortcodes.replaceShortcodes,
 * and each matched emoji becomes its own piece in the emoji font. visitFormatted and visitOrdered
 * work differently: they first buffer every code point with its index and style, then replay them
 * to the visitor, collapsing each matched sequence into one glyph. Two thread-local flags choose
 * the large font. withJumboEmoji forces it while a supplier runs, and setChatHudRendering enables
 * it for texts whose body is only one or two emoji.
 */
package com.taltarex;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5223;
import net.minecraft.class_5224;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

public final class EmojiTextStyler {
	private static final class_2960 EMOJI_FONT = new class_2960("taltarex", "emoji");
	private static final class_2960 EMOJI_LARGE_FONT = new class_2960("taltarex", "emoji_large");
	/**
	 * The flag is per thread, so a render on one thread never switches fonts for another.
	 */
	private static final ThreadLocal<Boolean> USE_JUMBO_EMOJI = ThreadLocal.withInitial(() -> false);
	/**
	 * Set on and off through setChatHudRendering. When true, visitStyled uses the large font only
	 * after checking the whole text with shouldUseJumboEmoji.
	 */
	private static final ThreadLocal<Boolean> CHAT_HUD_RENDERING = ThreadLocal.withInitial(() -> false);

	private EmojiTextStyler() {
	}

	public static class_2561 style(class_2561 text) {
		// Returns the same instance when neither a supported emoji nor a replaceable shortcode is
		// present.
		if (!needsStyling(text)) {
			return text;
		}

		// Starts from an empty root; the lambda appends each segment's pieces in visit order, and
		// the built text lives only in styled.
		class_5250 styled = class_2561.method_43473();
		text.method_27658((style, segment) -> {
			appendSegment(styled, EmojiShortcodes.replaceShortcodes(segment), style);
			return Optional.empty();
		}, class_2583.field_24360);

		return styled;
	}

	/**
	 * All code points are collected first because emoji matching looks ahead across several code
	 * points. The visitor is only replayed to when the collection was accepted.
	 */
	public static boolean visitFormatted(String text, class_2583 style, class_5224 visitor) {
		List<StyledCodePoint> codePoints = new ArrayList<>();
		boolean accepted = class_5223.method_27479(text, style, (index, currentStyle, codePoint) -> {
			codePoints.add(new StyledCodePoint(index, currentStyle, codePoint));
			return true;
		});

		return accepted && visitStyled(codePoints, visitor);
	}

	/**
	 * Same buffering as visitFormatted, keeping the original index values so the visitor sees the
	 * source positions.
	 */
	public static boolean visitOrdered(class_5481 text, class_5224 visitor) {
		List<StyledCodePoint> codePoints = new ArrayList<>();
		boolean accepted = text.accept((index, style, codePoint) -> {
			codePoints.add(new StyledCodePoint(index, style, codePoint));
			return true;
		});

		return accepted && visitStyled(codePoints, visitor);
	}

	/**
	 * Restores the previous value in finally, so nested calls keep the outer setting and an
	 * exception from the supplier does not leave jumbo mode on for the thread.
	 */
	public static <T> T withJumboEmoji(Supplier<T> supplier) {
		boolean previous = USE_JUMBO_EMOJI.get();
		USE_JUMBO_EMOJI.set(true);
		try {
			return supplier.get();
		} finally {
			USE_JUMBO_EMOJI.set(previous);
		}
	}

	/**
	 * The flag stays set on this thread until it is cleared with false.
	 */
	public static void setChatHudRendering(boolean rendering) {
		CHAT_HUD_RENDERING.set(rendering);
	}

	public static boolean shouldUseJumboEmoji(class_5481 text) {
		StringBuilder builder = new StringBuilder();
		text.accept((index, style, codePoint) -> {
			builder.appendCodePoint(codePoint);
			return true;
		});
		return shouldUseJumboEmoji(builder.toString());
	}

	public static boolean shouldUseJumboEmoji(class_2561 text) {
		return shouldUseJumboEmoji(text.getString());
	}

	/**
	 * Jumbo applies only when the count for the message body is exactly one or two. A count of 0
	 * or 3 gives false.
	 */
	public static boolean shouldUseJumboEmoji(String value) {
		int emojiCount = emojiOnlyCount(extractMessageBody(value));
		return emojiCount == 1 || emojiCount == 2;
	}

	public static int emojiOnlyCount(String value) {
		return EmojiShortcodes.emojiOnlyCount(value);
	}

	private static boolean needsStyling(class_2561 text) {
		// Styling is needed if the string holds a supported emoji, or if replacing shortcodes
		// changes it at all.
		String value = text.getString();
		return EmojiShortcodes.hasSupportedEmoji(value)
			|| !EmojiShortcodes.replaceShortcodes(value).equals(value);
	}

	private static boolean visitStyled(List<StyledCodePoint> styledCodePoints, class_5224 visitor) {
		// codePoints mirrors the buffered list so that matchEmojiAt can scan ahead from any
		// position.
		int[] codePoints = new int[styledCodePoints.size()];
		for (int index = 0; index < styledCodePoints.size(); index++) {
			codePoints[index] = styledCodePoints.get(index).codePoint();
		}

		// Decided once for the whole text, so every emoji in one text gets the same font.
		boolean useJumboEmoji = USE_JUMBO_EMOJI.get()
			|| (CHAT_HUD_RENDERING.get() && shouldUseJumboEmoji(styledCodePoints));
		int index = 0;
		while (index < styledCodePoints.size()) {
			EmojiShortcodes.EmojiMatch match = EmojiShortcodes.matchEmojiAt(codePoints, index);
			StyledCodePoint styledCodePoint = styledCodePoints.get(index);

			if (match == null) {
				// An unmatched code point is forwarded unchanged. A false from the visitor stops
				// the replay and returns false.
				if (!visitor.accept(styledCodePoint.index(), styledCodePoint.style(), styledCodePoint.codePoint())) {
					return false;
				}

				index++;
				continue;
			}

			// A match is sent as one call carrying the glyph's first code point, using the first
			// source code point's index and style with the font swapped. The index then skips
			// sourceLength, so the rest of the source is never visited. For example, a match of
			// length 3 at index 5 emits one call, and scanning resumes at 8.
			class_2960 font = useJumboEmoji ? EMOJI_LARGE_FONT : EMOJI_FONT;
			if (!visitor.accept(styledCodePoint.index(), styledCodePoint.style().method_27704(font),
					match.glyph().codePointAt(0))) {
				return false;
			}

			index += match.sourceLength();
		}

		return true;
	}

	private static boolean shouldUseJumboEmoji(List<StyledCodePoint> styledCodePoints) {
		// Rebuilds the plain string from the buffered code points so the String overload can check
		// it.
		StringBuilder builder = new StringBuilder();
		for (StyledCodePoint styledCodePoint : styledCodePoints) {
			builder.appendCodePoint(styledCodePoint.codePoint());
		}
		return shouldUseJumboEmoji(builder.toString());
	}

	private static String extractMessageBody(String value) {
		// Drops a leading prefix that starts with "<" and runs to the first "> ". For example,
		// "<p> hi" becomes "hi". Without such a prefix, only whitespace is trimmed.
		String trimmed = value.trim();
		int playerPrefixEnd = trimmed.indexOf("> ");
		if (trimmed.startsWith("<") && playerPrefixEnd >= 0) {
			return trimmed.substring(playerPrefixEnd + 2).trim();
		}
		return trimmed;
	}

	/**
	 * Splits a segment into runs. Plain text between matches keeps the given style, and each match
	 * becomes its own piece with the full glyph. textStart marks where the pending plain run
	 * begins. For example, a length-2 match at 2 in "abXYcd" yields "ab", the glyph, then "cd".
	 */
	private static void appendSegment(class_5250 result, String segment, class_2583 style) {
		int textStart = 0;
		int index = 0;

		while (index < segment.length()) {
			EmojiShortcodes.EmojiMatch match = EmojiShortcodes.matchEmojiAt(segment, index);
			if (match == null) {
				// Advancing by charCount steps over a surrogate pair whole and never splits it.
				index += Character.charCount(segment.codePointAt(index));
				continue;
			}

			if (index > textStart) {
				result.method_10852(class_2561.method_43470(segment.substring(textStart, index)).method_10862(style));
			}

			// This path always uses EMOJI_FONT; the large font is chosen only in visitStyled.
			result.method_10852(class_2561.method_43470(match.glyph()).method_10862(style.method_27704(EMOJI_FONT)));
			index += match.sourceLength();
			textStart = index;
		}

		// Flushes any trailing plain text. An empty segment appends nothing.
		if (textStart < segment.length()) {
			result.method_10852(class_2561.method_43470(segment.substring(textStart)).method_10862(style));
		}
	}

	/**
	 * One buffered visit: the source index, the style and the code point.
	 */
	private record StyledCodePoint(int index, class_2583 style, int codePoint) {
	}
}
