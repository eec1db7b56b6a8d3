package com.taltarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod as the README's start command runs it: the stand-in host loads the mod and plays the commands.
 */
class StandInHostTest {
	/**
	 * Starts with a newline so it can follow any command, and clicks inside the picker button,
	 * which is drawn from 302 to 316 and 224 to 238.
	 */
	private static final String PICKER_BUTTON = "\nclick 305 230";
	/**
	 * The cursor bar at the field's left edge, x 4, so the cursor sits at index 0.
	 */
	private static final String CURSOR_AT_START = "fill 4 227 5 238 ffd0d0d0";
	private static final String PICKER_MENU = "border 135 32 181 188";

	@TempDir
	Path gameDirectory;

	@Test
	void loadsTheModAndDrawsThePickerButton() throws Exception {
		String output = play("open\nrender 0 0");
		assertTrue(output.contains("loading mod taltarex 1.0.0"), output);
		assertTrue(output.contains("fill 302 224 316 238 b0101010\nborder 302 224 14 14 ffaaaaaa\n"
			+ "text 305 227 ffffff [minecraft:default]U+263A"), output);
	}

	@Test
	void replacesShortcodesInSentChatAndCommands() throws Exception {
		// The unknown :NOPE: is kept, and a message starting with / is sent as a command without
		// the slash.
		String output = play("open\ntype :smile: hi :NOPE:\nkey 257\nopen\ntype /me :FIRE:\nkey 257");
		assertTrue(output.contains("send chat \uD83D\uDE42 hi :NOPE:\n"), output);
		assertTrue(output.contains("send command /me \uD83D\uDD25\n"), output);
	}

	@Test
	void escapeAndAnOutsideClickClosePickerAndTheClickStillReachesTheScreen() throws Exception {
		// Key 256 is Escape: it closes the picker but not the chat screen. The click at 4 230,
		// outside the picker, closes the picker and also moves the field's cursor to the start.
		String[] frames = frames(play("open\ntype ab" + PICKER_BUTTON + "\nrender 0 0\nkey 256\nrender 0 0"
			+ PICKER_BUTTON + "\nclick 4 230\nrender 0 0"));
		assertTrue(frames[1].contains(PICKER_MENU), frames[1]);
		assertFalse(frames[2].contains(PICKER_MENU), frames[2]);
		assertFalse(frames[2].contains("screen closed"), frames[2]);
		assertFalse(frames[3].contains(PICKER_MENU), frames[3]);
		assertTrue(frames[3].contains(CURSOR_AT_START + "\ntext 4 228 e0e0e0 [minecraft:default]ab"), frames[3]);
	}

	@Test
	void categoryRailJumpsAndTheWheelScrollsThreeRows() throws Exception {
		String smileysLabelOnTop = "text 165 41 ffcccccc [minecraft:default]Smileys & Emotion";
		// The rail click jumps to Smileys, and the -1 scroll puts U+E010 on the top row. The
		// scroll at x 20 is left of the picker's edge at 135 and is expected to do nothing, so the
		// last +1 alone brings Smileys back.
		String[] frames = frames(play("open" + PICKER_BUTTON + "\nrender 0 0\nclick 140 53\nscroll 200 100 0\nrender 0 0"
			+ "\nscroll 200 100 -1\nrender 0 0\nscroll 20 100 1\nscroll 200 100 1\nrender 0 0"));
		assertTrue(frames[1].contains("text 165 41 ffcccccc [minecraft:default]Favorites"), frames[1]);
		assertTrue(frames[1].contains("fill 139 36 154 51 ff4a4a4a"), frames[1]);
		assertTrue(frames[1].contains("fill 312 36 314 216 80505050"), frames[1]);
		assertTrue(frames[2].contains(smileysLabelOnTop), frames[2]);
		assertTrue(frames[2].contains("fill 139 52 154 67 ff4a4a4a"), frames[2]);
		assertTrue(frames[3].contains("text 168 41 ffffff [taltarex:emoji]U+E010"), frames[3]);
		assertTrue(frames[4].contains(smileysLabelOnTop), frames[4]);
	}

	@Test
	void pickingWritesTheEmojiCountsItAndPutsItFirstInFavoritesAfterARestart() throws Exception {
		String firstFavorite = "text 168 59 ffffff [taltarex:emoji]";
		// Clicking an emoji inserts it after the typed 'a' and makes it the first favorite, saved
		// with a count of 1.
		String[] frames = frames(play("open\ntype a" + PICKER_BUTTON + "\nclick 208 60\nrender 0 0"));
		assertTrue(frames[1].contains("text 4 228 e0e0e0 [minecraft:default]a[taltarex:emoji]U+E009"), frames[1]);
		assertTrue(frames[1].contains(firstFavorite + "U+E009"), frames[1]);
		Path favorites = gameDirectory.resolve("config/taltarex-favorites.tsv");
		assertEquals(encoded("\uD83D\uDE0F") + "\t1\n", Files.readString(favorites));

		assertTrue(play("open" + PICKER_BUTTON + "\nrender 0 0").contains(firstFavorite + "U+E009"));
		// With one line that is not Base64, the first slot shows U+E011, as it does with no
		// favorites at all.
		Files.writeString(favorites, encoded("\uD83D\uDE0F") + "\t9\n!not base64!\t3\n");
		assertTrue(play("open" + PICKER_BUTTON + "\nrender 0 0").contains(firstFavorite + "U+E011"));
	}

	@Test
	void backspaceAndDeleteEraseWholeSequencesUnlessCtrlIsHeldOrTextIsSelected() throws Exception {
		String heart = "\u2764\uFE0F";
		// GLFW key codes: 263 Left, 259 Backspace, 261 Delete, 257 Enter. The first two plays
		// erase the whole heart; with Ctrl, or after a Shift+Left selection, only the variation
		// selector goes.
		String output = play("open\ntype a" + heart + "b\nkey 263\nkey 259\nkey 257"
			+ "\nopen\ntype a" + heart + "b\nkey 263\nkey 263\nkey 261\nkey 257"
			+ "\nopen\ntype a" + heart + "\nkey 259 ctrl\nkey 257"
			+ "\nopen\ntype a" + heart + "\nkey 263 shift\nkey 259\nkey 257");
		assertTrue(output.contains("send chat ab\nscreen closed\nscreen opened\nsend chat ab\n"), output);
		assertTrue(output.contains("send chat a\u2764\nscreen closed\nscreen opened\nsend chat a\u2764\n"), output);
	}

	@Test
	void arrowKeysAndClicksSnapOutOfASequence() throws Exception {
		String afterA = "fill 10 227 11 238 ffd0d0d0";
		String afterFlag = "fill 16 227 17 238 ffd0d0d0";
		// The flag draws as one 6-pixel glyph, so the cursor bar after it sits at 16. Clicks at 23
		// and 29 fall inside the flag and are expected to snap before it and after it.
		String[] frames = frames(play("open\ntype a\uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08b\nkey 263\nkey 263\nrender 0 0"
			+ "\nkey 262\nrender 0 0\nclick 23 230\nrender 0 0\nclick 29 230\nrender 0 0"));
		assertTrue(frames[1].contains(afterA), frames[1]);
		assertTrue(frames[2].contains(afterFlag), frames[2]);
		assertTrue(frames[3].contains(afterA), frames[3]);
		assertTrue(frames[4].contains(afterFlag), frames[4]);
	}

	@Test
	void theFieldAndThePickerDrawEmojiAsGlyphsOfTheEmojiFont() throws Exception {
		String output = play("open\ntype hi \uD83D\uDC4D" + PICKER_BUTTON + "\nrender 0 0");
		assertTrue(output.contains("text 4 228 e0e0e0 [minecraft:default]hi [taltarex:emoji]U+E01C"), output);
		assertTrue(output.contains("text 168 59 ffffff [taltarex:emoji]U+E011"), output);
	}

	@Test
	void chatLinesOfOneOrTwoEmojiGoJumboWithASpacerRebuiltAfterClearAndRefresh() throws Exception {
		String thumbsUp = "\uD83D\uDC4D";
		String[] frames = frames(play("receive <Alex> " + thumbsUp + "\nreceive <Alex> hi " + thumbsUp
			+ "\nreceive <Alex> " + thumbsUp.repeat(3) + "\nreceive <Alex> hot :fire: x\nrender 0 0\nrender 0 0"
			+ "\nrefresh\nrender 0 0\nclear\nrender 0 0"));
		// Newest at the bottom, 9 pixels a line: :fire: is drawn as its glyph, three emoji stay
		// normal size, and the lone emoji goes large with an empty spacer line above it.
		String lines = "text 4 200 ffffff [minecraft:default]<Alex> hot [taltarex:emoji]U+E02B[minecraft:default] x\n"
			+ "text 4 191 ffffff [minecraft:default]<Alex> [taltarex:emoji]U+E01CU+E01CU+E01C\n"
			+ "text 4 182 ffffff [minecraft:default]<Alex> hi [taltarex:emoji]U+E01C\n"
			+ "text 4 173 ffffff [minecraft:default]<Alex> [taltarex:emoji_large]U+E01C\n"
			+ "text 4 164 ffffff \n";
		assertEquals(lines, frames[1]);
		assertEquals(lines, frames[2]);
		assertEquals(lines, frames[3]);
		assertEquals("", frames[4]);
	}

	private static String encoded(String emoji) {
		return Base64.getEncoder().encodeToString(emoji.getBytes(StandardCharsets.UTF_8));
	}

	/** What each "render" printed, after what came before the first one. */
	private static String[] frames(String output) {
		// The -1 keeps trailing empty strings, so a render that draws nothing still gives a frame,
		// as the empty one after clear does.
		return output.split("frame \\d+\n", -1);
	}

	private String play(String commands) throws Exception {
		// The build must have written target/classes and the dependency list in
		// target/classpath.txt.
		String classPath = Path.of("target/classes").toAbsolutePath() + File.pathSeparator
			+ Files.readString(Path.of("target/classpath.txt")).strip();
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", classPath, "standin.launch.Launcher")
			.directory(gameDirectory.toFile())
			.start();
		try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			input.write(commands + "\n");
		}
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A nonzero exit fails the test with stdout and stderr as the message.
		assertEquals(0, process.waitFor(), output + new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
		return output;
	}
}
