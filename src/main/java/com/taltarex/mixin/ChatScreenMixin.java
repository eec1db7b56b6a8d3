/*
 * Adds an emoji picker to the chat screen and makes the input field treat emoji sequences as
 * single units. The render hook draws a toggle button and, while the picker is open, a menu: a
 * category rail on the left and a scrolled grid of rows. Both render and click code read a cached
 * PickerLayout, a flat list of label and emoji rows plus shortcuts pointing at label rows. The
 * layout is rebuilt when the dirty flag is set, which happens on toggle and after each insert, so
 * favorites reflect recorded use. Key and click hooks erase a whole emoji sequence on backspace or
 * delete and snap the cursor out of sequences after arrow moves or clicks.
 */
package com.taltarex.mixin;

import com.taltarex.EmojiShortcodes;
import com.taltarex.EmojiUsageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public abstract class ChatScreenMixin extends class_437 {
	private static final int BUTTON_SIZE = 14;
	private static final int CELL_SIZE = 18;
	private static final int MENU_COLUMNS = 8;
	private static final int MENU_PADDING = 4;
	private static final int SCROLLBAR_WIDTH = 5;
	private static final int MAX_VISIBLE_ROWS = 10;
	private static final int CATEGORY_RAIL_WIDTH = 24;
	private static final int CATEGORY_BUTTON_SIZE = 15;
	/**
	 * One pixel more than CATEGORY_BUTTON_SIZE, leaving a one-pixel gap between stacked rail
	 * buttons.
	 */
	private static final int CATEGORY_BUTTON_STEP = 16;
	/**
	 * Upper bound on favorites requested from EmojiUsageStore; the fallback list below has the
	 * same 48 entries.
	 */
	private static final int FAVORITE_LIMIT = 48;
	/**
	 * GLFW key codes compared against keyCode in the key hooks.
	 */
	private static final int KEY_BACKSPACE = 259;
	private static final int KEY_DELETE = 261;
	private static final int KEY_RIGHT = 262;
	private static final int KEY_LEFT = 263;
	/**
	 * Where a cursor inside an emoji sequence snaps to. Plain constants, not an enum: Mixin does not
	 * remap static field reads of a mixin's nested classes (enum constants, switch maps), so such a
	 * read would load the mixin package at run time and fail.
	 */
	private static final int SNAP_TO_START = 0;
	private static final int SNAP_TO_END = 1;
	private static final int SNAP_TO_NEAREST = 2;
	private static final int LABEL_COLOR = 0xFFCCCCCC;
	private static final int SEPARATOR_COLOR = 0x806E6E6E;
	/**
	 * Favorites used when EmojiUsageStore has nothing better to supply; it is passed as the
	 * fallback to favoriteEmojis.
	 */
	private static final String[] FALLBACK_FAVORITE_EMOJIS = {
		"\uD83D\uDE2D", "\u203C\uFE0F", "\uD83D\uDE0F", "\uD83E\uDD7A",
		"\uD83D\uDE33", "\uD83D\uDC95", "\u270C\uFE0F", "\uD83D\uDC40",
		"\uD83E\uDD2F", "\uD83D\uDE06", "\uD83D\uDC80", "\uD83D\uDE39",
		"\uD83D\uDE02", "\uD83E\uDD23", "\uD83D\uDE42", "\uD83D\uDE43",
		"\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E",
		"\uD83E\uDD14", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31",
		"\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
		"\uD83D\uDC4C", "\uD83D\uDC4B", "\uD83D\uDD25", "\u2728",
		"\u2764\uFE0F", "\uD83D\uDC94", "\u2620\uFE0F", "\uD83C\uDF89",
		"\uD83D\uDCAF", "\u2705", "\u274C", "\u26A0\uFE0F",
		"\u2753", "\u2757", "\u2B50", "\u2600\uFE0F",
		"\uD83C\uDF19", "\u2601\uFE0F", "\uD83C\uDF08", "\uD83D\uDC51"
	};
	private static final List<String> FALLBACK_FAVORITES = List.of(FALLBACK_FAVORITE_EMOJIS);

	/**
	 * Shadowed input field of the target screen; all text insertion, cursor and selection changes
	 * go through it.
	 */
	@Shadow
	protected class_342 field_2382;

	/**
	 * First visible layout row, kept within 0..maxScrollRow() by taltaRex$clampScrollRow.
	 */
	private boolean taltaRex$pickerOpen;
	private int taltaRex$scrollRow;
	private PickerLayout taltaRex$pickerLayout;
	/**
	 * Starts true so the first layout access builds from the current usage data.
	 */
	private boolean taltaRex$pickerLayoutDirty = true;

	protected ChatScreenMixin(class_2561 title) {
		super(title);
	}

	/**
	 * Injected at TAIL so the button and menu are drawn over everything the screen has already
	 * rendered.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void taltaRex$renderEmojiPicker(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		renderPickerButton(context, mouseX, mouseY);

		if (taltaRex$pickerOpen) {
			renderPickerMenu(context, mouseX, mouseY);
		}
	}

	/**
	 * Checked in order: toggle button, category rail, emoji cell, empty menu area; only the toggle
	 * works while the picker is closed.
	 */
	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void taltaRex$mouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		if (button != 0) {
			return;
		}

		if (isInside(mouseX, mouseY, buttonX(), buttonY(), BUTTON_SIZE, BUTTON_SIZE)) {
			taltaRex$pickerOpen = !taltaRex$pickerOpen;
			taltaRex$pickerLayoutDirty = true;
			taltaRex$clampScrollRow();
			// Keeps the input field focused so typing continues after the click.
			field_2382.method_25365(true);
			cir.setReturnValue(true);
			return;
		}

		if (!taltaRex$pickerOpen) {
			return;
		}

		CategoryShortcut category = hoveredCategoryShortcut(mouseX, mouseY);
		if (category != null) {
			// Jumps to the category's label row; clamping matters near the end, e.g. a label at
			// row 20 with maxScrollRow 15 leaves the view at 15.
			taltaRex$scrollRow = category.rowIndex();
			taltaRex$clampScrollRow();
			field_2382.method_25365(true);
			cir.setReturnValue(true);
			return;
		}

		String hovered = hoveredEmoji(mouseX, mouseY);
		if (hovered != null) {
			field_2382.method_1867(hovered);
			EmojiUsageStore.recordEmojiUse(hovered);
			// Recording a use can reorder favorites, so the next layout access rebuilds.
			taltaRex$pickerLayoutDirty = true;
			field_2382.method_25365(true);
			cir.setReturnValue(true);
			return;
		}

		if (isInside(mouseX, mouseY, menuX(), menuY(), menuWidth(), menuHeight())) {
			// Consume clicks on empty picker space so they don't reach the chat screen.
			cir.setReturnValue(true);
			return;
		}

		// A click outside closes the picker but sets no return value, so the chat screen still
		// handles it.
		taltaRex$pickerOpen = false;
	}

	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void taltaRex$keyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		// Runs before the escape check so backspace or delete inside a sequence is consumed even
		// with the picker open.
		if (taltaRex$eraseEmojiSequence(keyCode)) {
			cir.setReturnValue(true);
			return;
		}

		// 256 is the escape key
		if (taltaRex$pickerOpen && keyCode == 256) {
			taltaRex$pickerOpen = false;
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "keyPressed", at = @At("RETURN"))
	private void taltaRex$afterKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		// Only acts when the screen reported the arrow key as handled, so the cursor has already
		// moved one position.
		if (!Boolean.TRUE.equals(cir.getReturnValue()) || keyCode != KEY_LEFT && keyCode != KEY_RIGHT) {
			return;
		}

		// Left lands on the sequence start and right on its end, so one arrow press crosses the
		// whole sequence.
		taltaRex$snapCursorToEmojiBoundary(keyCode == KEY_LEFT
			? SNAP_TO_START
			: SNAP_TO_END);
	}

	@Inject(method = "mouseClicked", at = @At("RETURN"))
	private void taltaRex$afterMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		if (button != 0) {
			return;
		}

		// Runs after the screen has placed the cursor for the click, moving it out of any emoji
		// sequence it landed in.
		taltaRex$snapCursorToEmojiBoundary(SNAP_TO_NEAREST);
	}

	/**
	 * Two descriptors with remap off: one handler matches the three-argument scroll method and the
	 * other the four-argument one; both forward only the vertical amount.
	 */
	@Inject(method = "method_25401(DDD)Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void taltaRex$mouseScrolledLegacy(double mouseX, double mouseY, double amount, CallbackInfoReturnable<Boolean> cir) {
		taltaRex$scrollPicker(mouseX, mouseY, amount, cir);
	}

	@Inject(method = "method_25401(DDDD)Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void taltaRex$mouseScrolledModern(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
		taltaRex$scrollPicker(mouseX, mouseY, verticalAmount, cir);
	}

	private void taltaRex$scrollPicker(double mouseX, double mouseY, double amount, CallbackInfoReturnable<Boolean> cir) {
		if (!taltaRex$pickerOpen || amount == 0 || !isInside(mouseX, mouseY, menuX(), menuY(), menuWidth(), menuHeight())) {
			return;
		}

		// Each scroll notch moves 3 rows. A positive amount scrolls up, a negative one down; a
		// horizontal-only scroll (no vertical amount) is left to the screen.
		taltaRex$scrollRow += amount > 0 ? -3 : 3;
		// Clamping keeps the view in range, e.g. row 1 scrolled up gives -2 and becomes 0.
		taltaRex$clampScrollRow();
		cir.setReturnValue(true);
	}

	private void renderPickerButton(class_332 context, int mouseX, int mouseY) {
		int x = buttonX();
		int y = buttonY();
		boolean hovered = isInside(mouseX, mouseY, x, y, BUTTON_SIZE, BUTTON_SIZE);

		context.method_25294(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, hovered || taltaRex$pickerOpen ? 0xE0303030 : 0xB0101010);
		context.method_49601(x, y, BUTTON_SIZE, BUTTON_SIZE, hovered || taltaRex$pickerOpen ? 0xFFFFFFFF : 0xFFAAAAAA);
		// Draws the button glyph inset 3 pixels inside the 14-pixel square.
		context.method_25303(field_22793, "\u263A", x + 3, y + 3, 0xFFFFFF);
	}

	private void renderPickerMenu(class_332 context, int mouseX, int mouseY) {
		PickerLayout layout = taltaRex$pickerLayout();
		int x = menuX();
		int y = menuY();
		int width = menuWidth();
		int height = menuHeight();

		context.method_25294(x, y, x + width, y + height, 0xEE101010);
		context.method_49601(x, y, width, height, 0xFF6E6E6E);
		renderCategoryRail(context, layout, x, y, height, mouseX, mouseY);

		// Clamped again here because a rebuilt layout may have fewer rows than when scrollRow was
		// last set.
		taltaRex$clampScrollRow();
		int endRow = Math.min(layout.rows().size(), taltaRex$scrollRow + visibleRows());
		for (int rowIndex = taltaRex$scrollRow; rowIndex < endRow; rowIndex++) {
			// Rows are placed relative to the first visible row, e.g. scrollRow 5 and rowIndex 7
			// draw at y + 4 + 36.
			int rowY = y + MENU_PADDING + (rowIndex - taltaRex$scrollRow) * CELL_SIZE;
			PickerRow row = layout.rows().get(rowIndex);
			if (row.label() != null) {
				renderLabelRow(context, row.label(), gridX(), rowY, gridWidth());
			} else {
				renderEmojiRow(context, row.emojis(), gridX(), rowY, mouseX, mouseY);
			}
		}

		// The scroll bar is drawn only when there are more rows than fit; renderScrollBar divides
		// by maxScrollRow().
		if (maxScrollRow() > 0) {
			renderScrollBar(context, x, y);
		}
	}

	private void renderCategoryRail(class_332 context, PickerLayout layout, int x, int y, int height, int mouseX, int mouseY) {
		int railRight = x + CATEGORY_RAIL_WIDTH;
		context.method_25294(x + 1, y + 1, railRight, y + height - 1, 0xE0181818);
		context.method_25294(railRight, y + 1, railRight + 1, y + height - 1, SEPARATOR_COLOR);

		// Highlights the category whose label row is the last one at or above the current scroll
		// row.
		CategoryShortcut active = activeCategory(layout);
		for (int index = 0; index < layout.shortcuts().size(); index++) {
			CategoryShortcut shortcut = layout.shortcuts().get(index);
			int buttonX = categoryButtonX();
			int buttonY = categoryButtonY(index);
			boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, CATEGORY_BUTTON_SIZE, CATEGORY_BUTTON_SIZE);
			boolean selected = shortcut == active;
			if (hovered || selected) {
				context.method_25294(buttonX, buttonY, buttonX + CATEGORY_BUTTON_SIZE, buttonY + CATEGORY_BUTTON_SIZE,
					selected ? 0xFF4A4A4A : 0xFF303030);
			}
			String icon = shortcut.icon();
			// Centers the icon in the button; Math.max keeps icons wider than the button
			// left-aligned instead of shifted left.
			int iconX = buttonX + Math.max(0, (CATEGORY_BUTTON_SIZE - field_22793.method_1727(icon)) / 2);
			context.method_25303(field_22793, icon, iconX, buttonY + 3, selected ? 0xFFFFFF : 0xFFBDBDBD);
		}
	}

	private void renderLabelRow(class_332 context, String label, int x, int y, int width) {
		context.method_25303(field_22793, label, x + 2, y + 5, LABEL_COLOR);
		// The separator starts 8 pixels past the label text and is skipped when the label leaves
		// no room before the grid's right edge.
		int lineStart = x + field_22793.method_1727(label) + 8;
		int lineEnd = x + width;
		if (lineStart < lineEnd) {
			context.method_25294(lineStart, y + 10, lineEnd, y + 11, SEPARATOR_COLOR);
		}
	}

	private void renderEmojiRow(class_332 context, List<String> emojis, int x, int y, int mouseX, int mouseY) {
		for (int column = 0; column < emojis.size(); column++) {
			int cellX = x + column * CELL_SIZE;
			boolean hovered = isInside(mouseX, mouseY, cellX, y, CELL_SIZE, CELL_SIZE);
			if (hovered) {
				context.method_25294(cellX, y, cellX + CELL_SIZE, y + CELL_SIZE, 0xFF3A3A3A);
				context.method_49601(cellX, y, CELL_SIZE, CELL_SIZE, 0xFFFFFFFF);
			}
			// Text is inset 5 pixels inside each 18-pixel cell.
			context.method_25303(field_22793, emojis.get(column), cellX + 5, y + 5, 0xFFFFFF);
		}
	}

	private CategoryShortcut hoveredCategoryShortcut(double mouseX, double mouseY) {
		PickerLayout layout = taltaRex$pickerLayout();
		// Quick bounds check against the whole rail before testing each button.
		if (!isInside(mouseX, mouseY, menuX(), menuY(), CATEGORY_RAIL_WIDTH, menuHeight())) {
			return null;
		}

		for (int index = 0; index < layout.shortcuts().size(); index++) {
			if (isInside(mouseX, mouseY, categoryButtonX(), categoryButtonY(index), CATEGORY_BUTTON_SIZE, CATEGORY_BUTTON_SIZE)) {
				return layout.shortcuts().get(index);
			}
		}

		return null;
	}

	private String hoveredEmoji(double mouseX, double mouseY) {
		int x = gridX();
		int y = menuY() + MENU_PADDING;
		// The hit area spans all visible rows; rows past the layout end are rejected by the index
		// check below.
		if (!isInside(mouseX, mouseY, x, y, MENU_COLUMNS * CELL_SIZE, visibleRows() * CELL_SIZE)) {
			return null;
		}

		// Integer division maps a pixel to a cell, e.g. 40 pixels into the grid gives column 2 and
		// a 4-pixel offset inside it.
		int column = ((int) mouseX - x) / CELL_SIZE;
		int rowIndex = taltaRex$scrollRow + ((int) mouseY - y) / CELL_SIZE;
		PickerLayout layout = taltaRex$pickerLayout();
		if (rowIndex < 0 || rowIndex >= layout.rows().size()) {
			return null;
		}

		PickerRow row = layout.rows().get(rowIndex);
		// Label rows are not clickable, and the last row of a category can hold fewer than
		// MENU_COLUMNS emojis.
		if (row.label() != null || column < 0 || column >= row.emojis().size()) {
			return null;
		}

		return row.emojis().get(column);
	}

	private int buttonX() {
		// Anchors the button 4 pixels from the right of field_22789 and 2 pixels above the bottom
		// of field_22790.
		return field_22789 - BUTTON_SIZE - 4;
	}

	private int buttonY() {
		return field_22790 - BUTTON_SIZE - 2;
	}

	private int menuX() {
		// Right-aligns the menu with a 4-pixel margin, but never closer than 4 pixels to the left
		// edge.
		return Math.max(4, field_22789 - menuWidth() - 4);
	}

	private int menuY() {
		// Places the menu bottom 4 pixels above the button top, clamped to 4 pixels from the top.
		return Math.max(4, field_22790 - BUTTON_SIZE - menuHeight() - 6);
	}

	private int menuWidth() {
		// Adds the scroll bar width only when rows overflow, e.g. 24 + 4 + 144 + 4 + 5 = 181 with
		// a scroll bar and 176 without; this chain reads the layout, so it can trigger a rebuild.
		return CATEGORY_RAIL_WIDTH + MENU_PADDING + gridWidth() + MENU_PADDING + (maxScrollRow() > 0 ? SCROLLBAR_WIDTH : 0);
	}

	private int menuHeight() {
		// Padding above and below the rows, e.g. 10 rows give 180 + 8 = 188.
		return visibleRows() * CELL_SIZE + MENU_PADDING * 2;
	}

	private int gridX() {
		return menuX() + CATEGORY_RAIL_WIDTH + MENU_PADDING;
	}

	private int gridWidth() {
		return MENU_COLUMNS * CELL_SIZE;
	}

	private int categoryButtonX() {
		return menuX() + MENU_PADDING;
	}

	private int categoryButtonY(int index) {
		return menuY() + MENU_PADDING + index * CATEGORY_BUTTON_STEP;
	}

	private int menuRows() {
		return taltaRex$pickerLayout().rows().size();
	}

	private int visibleRows() {
		// Fits rows to the height, e.g. 240 gives (240 - 30) / 18 = 11, capped at 10; 60 gives 1,
		// raised to the minimum of 3.
		int heightLimitedRows = Math.max(3, Math.min(MAX_VISIBLE_ROWS, (field_22790 - BUTTON_SIZE - 16) / CELL_SIZE));
		// Never more rows than the layout has, and at least one so the menu keeps a height.
		return Math.max(1, Math.min(menuRows(), heightLimitedRows));
	}

	private int maxScrollRow() {
		return Math.max(0, menuRows() - visibleRows());
	}

	private void taltaRex$clampScrollRow() {
		taltaRex$scrollRow = Math.max(0, Math.min(taltaRex$scrollRow, maxScrollRow()));
	}

	private void renderScrollBar(class_332 context, int menuX, int menuY) {
		int trackX = menuX + menuWidth() - SCROLLBAR_WIDTH + 1;
		int trackY = menuY + MENU_PADDING;
		int trackHeight = visibleRows() * CELL_SIZE;
		// Thumb size is proportional with a 10-pixel minimum, e.g. 10 of 40 rows on a 180-pixel
		// track gives 45, and scrollRow 15 of 30 places it 67 pixels down.
		int thumbHeight = Math.max(10, trackHeight * visibleRows() / menuRows());
		int thumbTravel = Math.max(1, trackHeight - thumbHeight);
		int thumbY = trackY + thumbTravel * taltaRex$scrollRow / maxScrollRow();

		context.method_25294(trackX, trackY, trackX + 2, trackY + trackHeight, 0x80505050);
		context.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xFFE0E0E0);
	}

	private PickerLayout taltaRex$pickerLayout() {
		// Lazy rebuild; callers may fetch the layout many times per frame, but it is only rebuilt
		// after a change marks it dirty.
		if (taltaRex$pickerLayout == null || taltaRex$pickerLayoutDirty) {
			taltaRex$pickerLayout = buildPickerLayout();
			taltaRex$pickerLayoutDirty = false;
		}

		return taltaRex$pickerLayout;
	}

	private CategoryShortcut activeCategory(PickerLayout layout) {
		// Defaults to the first shortcut so a category is still selected at the top; with no
		// shortcuts the result is null and no button matches.
		CategoryShortcut active = layout.shortcuts().isEmpty() ? null : layout.shortcuts().get(0);
		for (CategoryShortcut shortcut : layout.shortcuts()) {
			if (shortcut.rowIndex() > taltaRex$scrollRow) {
				break;
			}
			active = shortcut;
		}

		return active;
	}

	private boolean taltaRex$eraseEmojiSequence(int keyCode) {
		// Leaves the key to default handling for other keys, when class_437.method_25441() is
		// true, when method_20315() is false, or while text is selected.
		if ((keyCode != KEY_BACKSPACE && keyCode != KEY_DELETE)
			|| class_437.method_25441()
			|| !field_2382.method_20315()
			|| !field_2382.method_1866().isEmpty()) {
			return false;
		}

		String text = field_2382.method_1882();
		int cursor = field_2382.method_1881();
		EmojiShortcodes.EmojiSpan span = keyCode == KEY_BACKSPACE
			? EmojiShortcodes.emojiSpanBeforeCursor(text, cursor)
			: EmojiShortcodes.emojiSpanAfterCursor(text, cursor);
		if (span == null) {
			return false;
		}

		// Puts both cursor positions at span.end(), then moves the method_1884 position to
		// span.start(), selecting the sequence so the empty insert replaces it.
		taltaRex$setCursor(span.end());
		field_2382.method_1884(span.start());
		field_2382.method_1867("");
		return true;
	}

	private void taltaRex$setCursor(int cursor) {
		// Sets both positions so no selection is left behind.
		field_2382.method_1875(cursor);
		field_2382.method_1884(cursor);
	}

	private void taltaRex$snapCursorToEmojiBoundary(int preference) {
		if (!field_2382.method_20315() || !field_2382.method_1866().isEmpty()) {
			return;
		}

		String text = field_2382.method_1882();
		int cursor = field_2382.method_1881();
		EmojiShortcodes.EmojiSpan span = EmojiShortcodes.emojiSpanContainingCursor(text, cursor);
		if (span == null) {
			return;
		}

		int snapped = switch (preference) {
			case SNAP_TO_START -> span.start();
			case SNAP_TO_END -> span.end();
			// Picks the closer boundary, with ties going to the start: span 4..8 with cursor 6
			// gives 4, cursor 7 gives 8.
			default -> cursor - span.start() <= span.end() - cursor ? span.start() : span.end();
		};

		// Skipped when the cursor is already on a boundary, so an unchanged position is not
		// rewritten.
		if (snapped != cursor) {
			taltaRex$setCursor(snapped);
		}
	}

	/**
	 * Favorites come first, then each picker category in the order EmojiShortcodes returns them.
	 */
	private static PickerLayout buildPickerLayout() {
		List<PickerRow> rows = new ArrayList<>();
		List<CategoryShortcut> shortcuts = new ArrayList<>();

		addCategoryRows(rows, shortcuts, "Favorites", "\u2605",
			EmojiUsageStore.favoriteEmojis(FALLBACK_FAVORITES, FAVORITE_LIMIT));
		for (EmojiShortcodes.PickerCategory category : EmojiShortcodes.pickerCategories()) {
			addCategoryRows(rows, shortcuts, category.name(), categoryIcon(category.name()), category.emojis());
		}

		return new PickerLayout(Collections.unmodifiableList(rows), Collections.unmodifiableList(shortcuts));
	}

	private static void addCategoryRows(List<PickerRow> rows, List<CategoryShortcut> shortcuts, String label, String icon, List<String> emojis) {
		// An empty category adds neither a shortcut nor a label row.
		if (emojis.isEmpty()) {
			return;
		}

		// The shortcut stores the index the label row is about to occupy, which is what a rail
		// click scrolls to.
		shortcuts.add(new CategoryShortcut(label, icon, rows.size()));
		rows.add(new PickerRow(label, List.of()));
		// Splits emojis into rows of MENU_COLUMNS, e.g. 20 emojis give rows of 8, 8 and 4.
		for (int start = 0; start < emojis.size(); start += MENU_COLUMNS) {
			int end = Math.min(emojis.size(), start + MENU_COLUMNS);
			rows.add(new PickerRow(null, List.copyOf(emojis.subList(start, end))));
		}
	}

	private static String categoryIcon(String label) {
		return switch (label) {
			case "Smileys & Emotion" -> "\uD83D\uDE42";
			case "People & Body" -> "\uD83D\uDC4B";
			case "Nature" -> "\uD83C\uDF3F";
			case "Food & Drink" -> "\uD83C\uDF54";
			case "Travel" -> "\uD83D\uDE97";
			case "Activity" -> "\u26BD";
			case "Objects" -> "\uD83D\uDCA1";
			case "Symbols" -> "\u2764";
			case "Flags" -> "\uD83C\uDFF3";
			// Labels not listed here share one default icon.
			default -> "\u2026";
		};
	}

	/**
	 * Half-open bounds, so adjacent cells and buttons never both claim the same pixel.
	 */
	private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x
			&& mouseX < x + width
			&& mouseY >= y
			&& mouseY < y + height;
	}

	/**
	 * A non-null label marks a header row with an empty emoji list; emoji rows have a null label.
	 */
	private record PickerRow(String label, List<String> emojis) {
	}

	private record CategoryShortcut(String label, String icon, int rowIndex) {
	}

	/**
	 * Both lists are wrapped unmodifiable when built, so callers share one layout without changing
	 * it.
	 */
	private record PickerLayout(List<PickerRow> rows, List<CategoryShortcut> shortcuts) {
	}
}
