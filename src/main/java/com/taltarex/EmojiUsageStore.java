/*
 * Keeps per-emoji use counts in a map and in a tab-separated file in the config directory, loading
 * the file lazily on first use. recordEmojiUse increments a count and rewrites the file at once.
 * favoriteEmojis ranks emoji by count, then fills the remaining slots from a fallback list. Both
 * public methods are synchronized on the class, which guards the shared map and the loaded flag.
 */
package com.taltarex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class EmojiUsageStore {
	/**
	 * Only the top 256 entries by count are written. Lower entries stay in memory for the session
	 * but are absent after a reload.
	 */
	private static final int MAX_TRACKED_EMOJIS = 256;
	private static final Map<String, Integer> USE_COUNTS = new HashMap<>();
	private static boolean loaded;

	private EmojiUsageStore() {
	}

	public static synchronized void recordEmojiUse(String emoji) {
		if (emoji == null || emoji.isEmpty()) {
			return;
		}

		load();
		// Caps the incremented count at Integer.MAX_VALUE - 1.
		USE_COUNTS.merge(emoji, 1, (oldCount, added) -> Math.min(Integer.MAX_VALUE - 1, oldCount + added));
		save();
	}

	/**
	 * Ranks by descending count, breaks ties by the emoji string, and keeps at most limit. It then
	 * adds fallback entries until limit is reached; the LinkedHashSet keeps rank order and skips
	 * duplicates. For example, with limit 3, counts {a=5, b=2} and fallback [a, c, d], the result
	 * is [a, b, c].
	 */
	public static synchronized List<String> favoriteEmojis(List<String> fallback, int limit) {
		load();

		Set<String> favorites = new LinkedHashSet<>();
		USE_COUNTS.entrySet().stream()
			.filter(entry -> entry.getValue() > 0)
			.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder())
				.thenComparing(Map.Entry.comparingByKey()))
			.limit(limit)
			.forEach(entry -> favorites.add(entry.getKey()));

		for (String emoji : fallback) {
			if (favorites.size() >= limit) {
				break;
			}
			favorites.add(emoji);
		}

		return List.copyOf(favorites);
	}

	private static void load() {
		if (loaded) {
			return;
		}
		// Set before reading, so a missing or unreadable file is not retried on every call.
		loaded = true;

		Path file = usageFile();
		if (Files.notExists(file)) {
			return;
		}

		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}

				// Each line holds a Base64 emoji, a tab and a count. Lines with any other number
				// of fields are skipped.
				String[] parts = line.split("\\t");
				if (parts.length != 2) {
					continue;
				}

				String emoji = new String(Base64.getDecoder().decode(parts[0]), StandardCharsets.UTF_8);
				int count = Integer.parseInt(parts[1]);
				if (!emoji.isEmpty() && count > 0) {
					USE_COUNTS.put(emoji, count);
				}
			}
		} catch (IllegalArgumentException | IOException ignored) {
			// A bad Base64 value or a bad number (NumberFormatException is an
			// IllegalArgumentException) discards every count, including those already read.
			USE_COUNTS.clear();
		}
	}

	private static void save() {
		Path file = usageFile();
		List<String> lines = new ArrayList<>();
		USE_COUNTS.entrySet().stream()
			.filter(entry -> entry.getValue() > 0)
			.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder())
				.thenComparing(Map.Entry.comparingByKey()))
			.limit(MAX_TRACKED_EMOJIS)
			.forEach(entry -> lines.add(Base64.getEncoder()
				.encodeToString(entry.getKey().getBytes(StandardCharsets.UTF_8))
				+ "\t"
				+ entry.getValue()));

		try {
			// Creates the config directory if needed. Each save replaces the whole file.
			Files.createDirectories(file.getParent());
			Files.write(file, lines, StandardCharsets.UTF_8);
		} catch (IOException ignored) {
			// Usage counts are best-effort; write failures are ignored.
		}
	}

	private static Path usageFile() {
		try {
			return FabricLoader.getInstance().getConfigDir().resolve("taltarex-favorites.tsv");
		} catch (Throwable ignored) {
			// If the Fabric loader call throws, the file is placed under a relative config path
			// instead.
			return Path.of("config").resolve("taltarex-favorites.tsv");
		}
	}
}
