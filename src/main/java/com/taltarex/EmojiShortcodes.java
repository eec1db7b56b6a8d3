/*
 * Expands :name: shortcodes into emoji and maps emoji code point sequences in text to single glyph
 * code points read from a tab-separated classpath resource. At class load, buildRegistry reads the
 * mapping file into a trie of code point sequences (Node) and adds variant spellings of each
 * sequence. It then builds the picker list and categories and stores everything in one Registry of
 * unmodifiable collections. Matching walks the trie from a start index for the longest registered
 * sequence, then falls back to a code point that is already a glyph. The cursor-span helpers
 * rescan from index 0 with the same matcher, so spans always line up with emoji boundaries.
 */
package com.taltarex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiShortcodes {
    /**
     * Group 1 is the name between the colons, made of letters, digits, underscore, plus and
     * hyphen, so ":+1:" and ":-1:" match. For "a :Fire: b" group 1 is "Fire".
     */
    private static final Pattern SHORTCODE_PATTERN = Pattern.compile(":([a-zA-Z0-9_+\\-]+):");
    /**
     * Static fields initialize in textual order, and SHORTCODES reads REGISTRY, so this line must
     * stay above the next one or SHORTCODES would read null.
     */
    private static final Registry REGISTRY = buildRegistry();
    private static final Map<String, String> SHORTCODES = REGISTRY.shortcodes();

    private EmojiShortcodes() {
    }

    /**
     * The lookup lowercases with Locale.ROOT, so ":FIRE:" and ":fire:" both resolve, while unknown
     * names stay exactly as typed. For "hi :smile: :nope:", only ":smile:" is replaced, with the
     * string built from 0x1F642. When nothing matches, the same message instance is returned and
     * no buffer is allocated.
     */
    public static String replaceShortcodes(String message) {
        Matcher matcher = SHORTCODE_PATTERN.matcher(message);
        StringBuffer result = null;

        while (matcher.find()) {
            String replacement = SHORTCODES.get(matcher.group(1).toLowerCase(Locale.ROOT));
            if (replacement == null) {
                // Skipping appendReplacement here does not lose the unmatched text: the next
                // appendReplacement or the final appendTail copies everything since the last
                // append position.
                continue;
            }

            if (result == null) {
                result = new StringBuffer(message.length());
            }
            // quoteReplacement keeps the value literal, because appendReplacement otherwise treats
            // '$' and backslash as group references and escapes.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }

        if (result == null) {
            return message;
        }

        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Aliases are separate keys with the same value, in registration order, and the map is
     * unmodifiable.
     */
    public static Map<String, String> shortcodes() {
        return SHORTCODES;
    }

    public static List<String> pickerEmojis() {
        return REGISTRY.pickerEmojis();
    }

    public static List<PickerCategory> pickerCategories() {
        return REGISTRY.pickerCategories();
    }

    /**
     * Here index and the returned sourceLength count UTF-16 chars. A trie sequence match takes
     * priority over a bare glyph, and an index outside the string throws from codePointAt.
     */
    public static EmojiMatch matchEmojiAt(String value, int index) {
        EmojiMatch sequence = matchEmojiSequence(value, index);
        if (sequence != null) {
            return sequence;
        }

        // Text that already holds a glyph code point matches itself, with a length of 1 or 2 chars
        // depending on whether it needs a surrogate pair.
        int codePoint = value.codePointAt(index);
        if (REGISTRY.glyphs().contains(codePoint)) {
            return new EmojiMatch(Character.toString(codePoint), Character.charCount(codePoint));
        }

        return null;
    }

    /**
     * This overload counts index and sourceLength in code points rather than chars, so results
     * from the two overloads must not be mixed.
     */
    public static EmojiMatch matchEmojiAt(int[] codePoints, int index) {
        EmojiMatch sequence = matchEmojiSequence(codePoints, index);
        if (sequence != null) {
            return sequence;
        }

        int codePoint = codePoints[index];
        if (REGISTRY.glyphs().contains(codePoint)) {
            return new EmojiMatch(Character.toString(codePoint), 1);
        }

        return null;
    }

    /**
     * Stops at the first match. An empty string yields false.
     */
    public static boolean hasSupportedEmoji(String value) {
        for (int index = 0; index < value.length(); ) {
            EmojiMatch match = matchEmojiAt(value, index);
            if (match != null) {
                return true;
            }
            index += Character.charCount(value.codePointAt(index));
        }
        return false;
    }

    /**
     * Counts emoji when the string holds only emoji and whitespace, and returns 0 as soon as any
     * other code point appears. Two matched emoji separated by a space give 2; appending "x" gives
     * 0. An empty or all-whitespace string also gives 0.
     */
    public static int emojiOnlyCount(String value) {
        int count = 0;
        for (int index = 0; index < value.length(); ) {
            int codePoint = value.codePointAt(index);
            if (Character.isWhitespace(codePoint)) {
                index += Character.charCount(codePoint);
                continue;
            }

            EmojiMatch match = matchEmojiAt(value, index);
            if (match == null) {
                return 0;
            }

            count++;
            // Advancing by the match length makes a multi-code-point sequence count once and keeps
            // its inner code points from being tried again.
            index += match.sourceLength();
        }
        return count;
    }

    /**
     * Returns the code point itself when it is already a glyph. Otherwise it returns the glyph of
     * a mapping line whose sequence is that one code point (the first such line is kept), or -1.
     * Trie-only variants, such as compatibility aliases, are not found here.
     */
    public static int glyphCodePointFor(int codePoint) {
        if (REGISTRY.glyphs().contains(codePoint)) {
            return codePoint;
        }

        return REGISTRY.singleCodePointGlyphs().getOrDefault(codePoint, -1);
    }

    /**
     * Spans are half-open [start, end) char offsets into value.
     */
    public static EmojiSpan emojiSpanBeforeCursor(String value, int cursor) {
        return emojiSpanAroundCursor(value, cursor, true);
    }

    public static EmojiSpan emojiSpanAfterCursor(String value, int cursor) {
        return emojiSpanAroundCursor(value, cursor, false);
    }

    /**
     * The cursor is clamped to [0, length], and a span is returned only when the cursor sits
     * strictly inside an emoji. For an emoji at chars 3..5, cursor 4 returns (3, 5), while cursors
     * 3 and 5 do not.
     */
    public static EmojiSpan emojiSpanContainingCursor(String value, int cursor) {
        int clampedCursor = Math.max(0, Math.min(cursor, value.length()));
        for (int index = 0; index < value.length(); ) {
            EmojiMatch match = matchEmojiAt(value, index);
            if (match == null) {
                index += Character.charCount(value.codePointAt(index));
                continue;
            }

            int end = index + match.sourceLength();
            if (index < clampedCursor && clampedCursor < end) {
                return new EmojiSpan(index, end);
            }
            index = end;
        }
        return null;
    }

    /**
     * Walks the trie while children exist and remembers the deepest node that carries a glyph, so
     * the longest registered sequence wins. If both 0x2764 and 0x2764 0xFE0F are registered and
     * 0x2764 is followed by 'a', the walk stops at 'a' and returns the one-code-point match.
     * bestLength is counted in chars.
     */
    private static EmojiMatch matchEmojiSequence(String value, int index) {
        Node node = REGISTRY.root();
        int bestGlyph = -1;
        int bestLength = 0;

        for (int cursor = index; cursor < value.length(); ) {
            int codePoint = value.codePointAt(cursor);
            node = node.children().get(codePoint);
            if (node == null) {
                break;
            }

            cursor += Character.charCount(codePoint);
            if (node.glyph() >= 0) {
                bestGlyph = node.glyph();
                bestLength = cursor - index;
            }
        }

        if (bestGlyph < 0) {
            return null;
        }

        return new EmojiMatch(Character.toString(bestGlyph), bestLength);
    }

    /**
     * Backward accepts a cursor in (start, end], which is just after or inside the emoji; forward
     * accepts [start, end), which is just before or inside it. For a span 3..5, backward matches
     * cursors 4 and 5, and forward matches 3 and 4.
     */
    private static EmojiSpan emojiSpanAroundCursor(String value, int cursor, boolean backward) {
        int clampedCursor = Math.max(0, Math.min(cursor, value.length()));
        for (int index = 0; index < value.length(); ) {
            EmojiMatch match = matchEmojiAt(value, index);
            if (match == null) {
                index += Character.charCount(value.codePointAt(index));
                continue;
            }

            int end = index + match.sourceLength();
            if (backward && index < clampedCursor && clampedCursor <= end) {
                return new EmojiSpan(index, end);
            }
            if (!backward && index <= clampedCursor && clampedCursor < end) {
                return new EmojiSpan(index, end);
            }

            index = end;
        }
        return null;
    }

    /**
     * Same longest-match walk as the String version, but each step is one array slot, so
     * bestLength counts code points.
     */
    private static EmojiMatch matchEmojiSequence(int[] codePoints, int index) {
        Node node = REGISTRY.root();
        int bestGlyph = -1;
        int bestLength = 0;

        for (int cursor = index; cursor < codePoints.length; cursor++) {
            node = node.children().get(codePoints[cursor]);
            if (node == null) {
                break;
            }

            if (node.glyph() >= 0) {
                bestGlyph = node.glyph();
                bestLength = cursor - index + 1;
            }
        }

        if (bestGlyph < 0) {
            return null;
        }

        return new EmojiMatch(Character.toString(bestGlyph), bestLength);
    }

    /**
     * The order matters: the mappings fill singleCodePointGlyphs, which the compatibility aliases
     * then read. Categories need both sequenceToEmoji and the finished pickerEmojis. Shortcodes
     * are built independently of the resource files.
     */
    private static Registry buildRegistry() {
        Node root = new Node();
        Set<Integer> glyphs = new HashSet<>();
        Map<Integer, Integer> singleCodePointGlyphs = new HashMap<>();
        List<String> pickerEmojis = new ArrayList<>();
        Set<String> pickerSeen = new HashSet<>();
        Map<String, String> sequenceToEmoji = new LinkedHashMap<>();
        loadGeneratedEmojiMappings(root, glyphs, singleCodePointGlyphs, pickerEmojis, pickerSeen, sequenceToEmoji);
        registerCompatibilityAliases(root, singleCodePointGlyphs);
        List<PickerCategory> pickerCategories = loadPickerCategories(sequenceToEmoji, pickerEmojis);

        return new Registry(
            Collections.unmodifiableMap(buildShortcodes()),
            root,
            Collections.unmodifiableSet(glyphs),
            Collections.unmodifiableMap(singleCodePointGlyphs),
            Collections.unmodifiableList(pickerEmojis),
            Collections.unmodifiableList(pickerCategories)
        );
    }

    private static void loadGeneratedEmojiMappings(
        Node root,
        Set<Integer> glyphs,
        Map<Integer, Integer> singleCodePointGlyphs,
        List<String> pickerEmojis,
        Set<String> pickerSeen,
        Map<String, String> sequenceToEmoji
    ) {
        // A missing mapping resource is fatal, unlike the optional categories file.
        try (InputStream input = EmojiShortcodes.class.getResourceAsStream("/assets/taltarex/emoji_mappings.tsv")) {
            if (input == null) {
                throw new IllegalStateException("Missing Simple Emojis mapping resource.");
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isBlank() || line.startsWith("#")) {
                        continue;
                    }

                    // Each line holds a hex glyph, a tab, then space-separated hex code points
                    // such as "2764 FE0F". Any other number of tab-separated fields throws, and
                    // bad hex throws NumberFormatException out of class initialization.
                    String[] parts = line.split("\\t");
                    if (parts.length != 2) {
                        throw new IllegalStateException("Invalid emoji mapping line: " + line);
                    }

                    int glyph = Integer.parseInt(parts[0], 16);
                    int[] sequence = parseCodePointSequence(parts[1]);
                    String pickerEmoji = emoji(sequence);
                    glyphs.add(glyph);
                    // Passing true lets a later line for the same sequence replace an earlier one.
                    // Aliases pass false, so they never displace a real mapping, while a real
                    // mapping read later still replaces an alias.
                    registerEmoji(root, sequence, glyph, true);
                    registerAliases(root, sequence, glyph);
                    // pickerSeen keeps the picker list in file order, with each emoji string
                    // listed once even when several lines share a sequence.
                    if (pickerSeen.add(pickerEmoji)) {
                        pickerEmojis.add(pickerEmoji);
                    }
                    registerPickerAliases(sequenceToEmoji, sequence, pickerEmoji);
                    if (sequence.length == 1) {
                        // putIfAbsent keeps the first line for a given code point here, while the
                        // trie keeps the last one.
                        singleCodePointGlyphs.putIfAbsent(sequence[0], glyph);
                    }
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not load Simple Emojis mappings.", exception);
        }
    }

    /**
     * Without a categories file, a single "All" category holds every picker emoji. Otherwise each
     * emoji lands in the first category that lists it, categories keep first-seen order, and
     * unlisted emoji go to a final "Other" category in picker order.
     */
    private static List<PickerCategory> loadPickerCategories(Map<String, String> sequenceToEmoji, List<String> pickerEmojis) {
        try (InputStream input = EmojiShortcodes.class.getResourceAsStream("/assets/taltarex/emoji_categories.tsv")) {
            if (input == null) {
                return List.of(new PickerCategory("All", List.copyOf(pickerEmojis)));
            }

            Map<String, List<String>> categorized = new LinkedHashMap<>();
            Set<String> used = new HashSet<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isBlank() || line.startsWith("#")) {
                        continue;
                    }

                    String[] parts = line.split("\\t");
                    if (parts.length != 2) {
                        throw new IllegalStateException("Invalid emoji category line: " + line);
                    }

                    // The key must be in formatSequence form: uppercase hex, no leading zeros,
                    // single spaces. A line that does not resolve, or names an emoji already
                    // placed, is skipped silently. The variant keys let a line list a sequence
                    // with or without 0xFE0F.
                    String emoji = sequenceToEmoji.get(parts[1].trim());
                    if (emoji == null || !used.add(emoji)) {
                        continue;
                    }

                    categorized.computeIfAbsent(parts[0].trim(), ignored -> new ArrayList<>()).add(emoji);
                }
            }

            List<PickerCategory> categories = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : categorized.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    categories.add(new PickerCategory(entry.getKey(), List.copyOf(entry.getValue())));
                }
            }

            List<String> uncategorized = new ArrayList<>();
            for (String emoji : pickerEmojis) {
                if (!used.contains(emoji)) {
                    uncategorized.add(emoji);
                }
            }
            if (!uncategorized.isEmpty()) {
                categories.add(new PickerCategory("Other", List.copyOf(uncategorized)));
            }
            return categories;
        } catch (IOException exception) {
            throw new IllegalStateException("Could not load Simple Emojis picker categories.", exception);
        }
    }

    /**
     * Makes 0x263B, alone or followed by 0xFE0F, resolve to whatever glyph the file maps to the
     * single code point 0x1F600.
     */
    private static void registerCompatibilityAliases(Node root, Map<Integer, Integer> singleCodePointGlyphs) {
        registerCompatibilityAlias(root, singleCodePointGlyphs, 0x1F600, 0x263B);
    }

    private static void registerCompatibilityAlias(
        Node root,
        Map<Integer, Integer> singleCodePointGlyphs,
        int targetCodePoint,
        int... sourceSequence
    ) {
        // Only single-code-point mappings are consulted. If the target is absent, the alias is
        // dropped without error.
        Integer glyph = singleCodePointGlyphs.get(targetCodePoint);
        if (glyph == null) {
            return;
        }

        // Passing false keeps any mapping the file already gave the source sequence.
        registerEmoji(root, sourceSequence, glyph, false);
        if (sourceSequence.length == 1) {
            registerEmoji(root, new int[]{sourceSequence[0], 0xFE0F}, glyph, false);
        }
    }

    /**
     * Adds alternate spellings with replaceExisting false. "2764 FE0F" also matches as "2764", and
     * "2B50" also as "2B50 FE0F". A key-like pair "X 20E3" also matches as "X FE0F 20E3", and the
     * three-point form also matches as "X 20E3".
     */
    private static void registerAliases(Node root, int[] sequence, int glyph) {
        int[] withoutVariationSelectors = removeVariationSelectors(sequence);
        if (withoutVariationSelectors.length != sequence.length) {
            registerEmoji(root, withoutVariationSelectors, glyph, false);
        }

        if (sequence.length == 1) {
            registerEmoji(root, new int[]{sequence[0], 0xFE0F}, glyph, false);
        }

        if (sequence.length == 2 && sequence[1] == 0x20E3) {
            registerEmoji(root, new int[]{sequence[0], 0xFE0F, 0x20E3}, glyph, false);
        }

        if (sequence.length == 3 && sequence[1] == 0xFE0F && sequence[2] == 0x20E3) {
            registerEmoji(root, new int[]{sequence[0], 0x20E3}, glyph, false);
        }
    }

    /**
     * Mirrors the variants of registerAliases as lookup keys for the categories file. putIfAbsent
     * keeps the first emoji seen for each key.
     */
    private static void registerPickerAliases(Map<String, String> sequenceToEmoji, int[] sequence, String emoji) {
        sequenceToEmoji.putIfAbsent(formatSequence(sequence), emoji);

        int[] withoutVariationSelectors = removeVariationSelectors(sequence);
        if (withoutVariationSelectors.length != sequence.length) {
            sequenceToEmoji.putIfAbsent(formatSequence(withoutVariationSelectors), emoji);
        }

        if (sequence.length == 1) {
            sequenceToEmoji.putIfAbsent(formatSequence(new int[]{sequence[0], 0xFE0F}), emoji);
        }

        if (sequence.length == 2 && sequence[1] == 0x20E3) {
            sequenceToEmoji.putIfAbsent(formatSequence(new int[]{sequence[0], 0xFE0F, 0x20E3}), emoji);
        }

        if (sequence.length == 3 && sequence[1] == 0xFE0F && sequence[2] == 0x20E3) {
            sequenceToEmoji.putIfAbsent(formatSequence(new int[]{sequence[0], 0x20E3}), emoji);
        }
    }

    /**
     * Creates missing path nodes and sets the glyph only on the final node. Intermediate nodes
     * keep -1 and so never match unless they are registered themselves.
     */
    private static void registerEmoji(Node root, int[] sequence, int glyph, boolean replaceExisting) {
        Node node = root;
        for (int codePoint : sequence) {
            node = node.children().computeIfAbsent(codePoint, ignored -> new Node());
        }

        if (replaceExisting || node.glyph() < 0) {
            node.setGlyph(glyph);
        }
    }

    /**
     * Counts first and then fills, so the array is exactly the size needed. Both 0xFE0E and 0xFE0F
     * are removed wherever they appear.
     */
    private static int[] removeVariationSelectors(int[] sequence) {
        int count = 0;
        for (int codePoint : sequence) {
            if (!isVariationSelector(codePoint)) {
                count++;
            }
        }

        int[] result = new int[count];
        int index = 0;
        for (int codePoint : sequence) {
            if (!isVariationSelector(codePoint)) {
                result[index++] = codePoint;
            }
        }
        return result;
    }

    private static boolean isVariationSelector(int codePoint) {
        return codePoint == 0xFE0E || codePoint == 0xFE0F;
    }

    /**
     * Tokens are split on any run of whitespace after trimming, and each one is parsed as hex.
     */
    private static int[] parseCodePointSequence(String value) {
        String[] parts = value.trim().split("\\s+");
        int[] sequence = new int[parts.length];
        for (int index = 0; index < parts.length; index++) {
            sequence[index] = Integer.parseInt(parts[index], 16);
        }
        return sequence;
    }

    /**
     * Hex is uppercased without padding and joined with single spaces: {0x2764, 0xFE0F} gives
     * "2764 FE0F", and {0x23, 0x20E3} gives "23 20E3", never "0023 20E3".
     */
    private static String formatSequence(int[] sequence) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < sequence.length; index++) {
            if (index > 0) {
                builder.append(' ');
            }
            builder.append(Integer.toHexString(sequence[index]).toUpperCase(Locale.ROOT));
        }
        return builder.toString();
    }

    /**
     * All keys are lowercase because lookups are lowercased, so an uppercase key could never
     * match. A name reused by a later register call replaces the earlier value.
     */
    private static Map<String, String> buildShortcodes() {
        Map<String, String> shortcodes = new LinkedHashMap<>();

        register(shortcodes, "smile", emoji(0x1F642), "happy", "slight_smile");
        register(shortcodes, "grinning", emoji(0x1F600), "grin");
        register(shortcodes, "joy", emoji(0x1F602), "laughing", "tears_of_joy");
        register(shortcodes, "rofl", emoji(0x1F923), "rolling_on_the_floor_laughing");
        register(shortcodes, "wink", emoji(0x1F609), "winking");
        register(shortcodes, "blush", emoji(0x1F60A));
        register(shortcodes, "sunglasses", emoji(0x1F60E), "cool");
        register(shortcodes, "heart_eyes", emoji(0x1F60D));
        register(shortcodes, "thinking", emoji(0x1F914), "think");
        register(shortcodes, "sob", emoji(0x1F62D), "sobbing");
        register(shortcodes, "cry", emoji(0x1F622), "crying");
        register(shortcodes, "angry", emoji(0x1F620), "mad");
        register(shortcodes, "rage", emoji(0x1F621));
        register(shortcodes, "scream", emoji(0x1F631), "shocked");
        register(shortcodes, "sleepy", emoji(0x1F62A), "sleep");
        register(shortcodes, "neutral_face", emoji(0x1F610), "neutral", "meh");
        register(shortcodes, "upside_down", emoji(0x1F643), "upside_down_face");
        register(shortcodes, "melting", emoji(0x1FAE0), "melting_face");
        register(shortcodes, "thumbs_up", emoji(0x1F44D), "thumbsup", "+1");
        register(shortcodes, "thumbs_down", emoji(0x1F44E), "thumbdown", "-1");
        register(shortcodes, "clap", emoji(0x1F44F), "clapping");
        register(shortcodes, "fire", emoji(0x1F525), "flame");
        register(shortcodes, "sparkles", emoji(0x2728), "sparkle");
        register(shortcodes, "heart", emoji(0x2764, 0xFE0F), "red_heart", "love");
        register(shortcodes, "broken_heart", emoji(0x1F494));
        register(shortcodes, "skull", emoji(0x1F480));
        register(shortcodes, "skull_and_crossbones", emoji(0x2620, 0xFE0F), "skull_crossbones");
        register(shortcodes, "tada", emoji(0x1F389), "party", "party_popper");
        register(shortcodes, "100", emoji(0x1F4AF), "hundred");
        register(shortcodes, "check", emoji(0x2705), "checkmark", "heavy_check_mark");
        register(shortcodes, "x", emoji(0x274C), "cross", "cross_mark");
        register(shortcodes, "warning", emoji(0x26A0, 0xFE0F), "warn");
        register(shortcodes, "radioactive", emoji(0x2622, 0xFE0F));
        register(shortcodes, "question", emoji(0x2753), "grey_question");
        register(shortcodes, "exclamation", emoji(0x2757), "grey_exclamation");
        register(shortcodes, "eyes", emoji(0x1F440), "eye");
        register(shortcodes, "pray", emoji(0x1F64F), "folded_hands");
        register(shortcodes, "ok_hand", emoji(0x1F44C), "ok");
        register(shortcodes, "wave", emoji(0x1F44B), "waving");
        register(shortcodes, "facepalm", emoji(0x1F926), "face_palm");
        register(shortcodes, "shrug", emoji(0x1F937));
        register(shortcodes, "frowning", emoji(0x2639, 0xFE0F), "frowning_face");
        register(shortcodes, "black_smiling_face", emoji(0x263B));
        register(shortcodes, "star", emoji(0x2B50));
        register(shortcodes, "sun", emoji(0x2600, 0xFE0F));
        register(shortcodes, "moon", emoji(0x1F319), "crescent_moon");
        register(shortcodes, "cloud", emoji(0x2601, 0xFE0F));
        register(shortcodes, "rainbow", emoji(0x1F308));
        register(shortcodes, "coffee", emoji(0x2615));
        register(shortcodes, "gaming", emoji(0x1F3AE), "video_game");
        register(shortcodes, "music", emoji(0x1F3B5), "musical_note");
        register(shortcodes, "crown", emoji(0x1F451));

        return shortcodes;
    }

    /**
     * The name and every alias map to the same string. put replaces any earlier entry for the same
     * key.
     */
    private static void register(Map<String, String> shortcodes, String name, String unicodeEmoji, String... aliases) {
        shortcodes.put(name, unicodeEmoji);
        for (String alias : aliases) {
            shortcodes.put(alias, unicodeEmoji);
        }
    }

    /**
     * appendCodePoint writes a surrogate pair for code points above 0xFFFF, so the result may be
     * longer than codePoints.
     */
    private static String emoji(int... codePoints) {
        StringBuilder builder = new StringBuilder();
        for (int codePoint : codePoints) {
            builder.appendCodePoint(codePoint);
        }
        return builder.toString();
    }

    /**
     * glyph holds the single glyph code point as a string. sourceLength counts chars or code
     * points depending on which matchEmojiAt overload produced it.
     */
    public record EmojiMatch(String glyph, int sourceLength) {
    }

    public record EmojiSpan(int start, int end) {
    }

    public record PickerCategory(String name, List<String> emojis) {
    }

    /**
     * The collections are wrapped unmodifiable when built. The Node trie itself stays mutable but
     * is never returned by a public method.
     */
    private record Registry(
        Map<String, String> shortcodes,
        Node root,
        Set<Integer> glyphs,
        Map<Integer, Integer> singleCodePointGlyphs,
        List<String> pickerEmojis,
        List<PickerCategory> pickerCategories
    ) {
    }

    /**
     * A trie node keyed by code point. A glyph of -1 means no registered sequence ends at this
     * node.
     */
    private static final class Node {
        private final Map<Integer, Node> children = new HashMap<>();
        private int glyph = -1;

        Map<Integer, Node> children() {
            return children;
        }

        int glyph() {
            return glyph;
        }

        void setGlyph(int glyph) {
            this.glyph = glyph;
        }
    }
}
