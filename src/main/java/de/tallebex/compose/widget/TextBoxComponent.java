package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

/**
 * A caret-accurate single-line text field, drawn entirely with fill/panel/text through a
 * {@link ComposeContext}. It implements the editing model by hand: a cursor you move with the
 * arrow keys, click to place, drag to select, shift-extended selection, Home/End,
 * Backspace/Delete, Ctrl+A/C/V/X, Ctrl+word navigation, insertion anywhere, and horizontal
 * scrolling for text wider than the box.
 *
 * <p>All layout is measured with the font's own {@code width()}, so the caret and click/drag
 * placement line up with the glyphs exactly. Optionally restrict what may be typed with
 * {@link #numeric()} or a custom {@link #filter(Predicate)}, cap length with {@link #maxLength},
 * and show a {@link #placeholder(net.minecraft.network.chat.Component)} when empty.
 */
public class TextBoxComponent extends Component {
    /**
     * cursor and selectionAnchor are indices into this buffer and must stay within 0..length after
     * every edit.
     */
    protected final StringBuilder value = new StringBuilder();
    /** Insertion point / selection end, a character index in {@code value}. */
    protected int cursor;
    /** Selection anchor, or -1 when nothing is selected. The selection spans anchor..cursor. */
    protected int selectionAnchor = -1;
    /** Horizontal scroll offset in pixels (text scrolled left by this much). */
    protected int scrollPixels;
    protected int maxLength = 64;
    protected Consumer<String> onChanged;
    protected Predicate<String> filter = s -> true;
    protected net.minecraft.network.chat.Component placeholder;
    protected int accentColor = 0xFF5BF5D2;

    public TextBoxComponent(String value, Consumer<String> onChanged) {
        this.onChanged = onChanged;
        this.value.append(value == null ? "" : value);
        this.cursor = this.value.length();
    }

    public TextBoxComponent maxLength(int maxLength) { this.maxLength = maxLength; return this; }
    /** Only accept text the predicate allows; a candidate that fails the predicate is rejected whole. */
    public TextBoxComponent filter(Predicate<String> filter) { this.filter = filter; return this; }
    public TextBoxComponent placeholder(net.minecraft.network.chat.Component placeholder) { this.placeholder = placeholder; return this; }
    /** Allow digits (and optional decimal point / leading minus) only. */
    public TextBoxComponent numeric() { return filter(s -> s.isEmpty() || s.matches("-?\\d*\\.?\\d*")); }

    public String value() { return value.toString(); }

    /**
     * Sets the text without calling onChanged.
     */
    public TextBoxComponent value(String v) {
        value.setLength(0);
        value.append(v == null ? "" : v);
        cursor = value.length();
        selectionAnchor = -1;
        return this;
    }

    protected boolean hasSelection() { return selectionAnchor >= 0 && selectionAnchor != cursor; }
    protected int selStart() { return Math.min(selectionAnchor, cursor); }
    protected int selEnd() { return Math.max(selectionAnchor, cursor); }

    protected void changed() { if (onChanged != null) onChanged.accept(value.toString()); }

    /** Delete the current selection (if any) without notifying; caller notifies once done. */
    protected void deleteSelection() {
        int s = selStart();
        value.delete(s, selEnd());
        cursor = s;
        selectionAnchor = -1;
    }

    /** Insert {@code insert} at the cursor/replacing the selection, honouring maxLength + filter. */
    protected void insert(String insert) {
        // Pasted line breaks are dropped or flattened so the field stays single-line; this happens
        // before the length and filter checks.
        insert = insert.replace("\r", "").replace("\n", " ");
        String current = value.toString();
        int start = hasSelection() ? selStart() : cursor;
        int end = hasSelection() ? selEnd() : cursor;
        // The whole resulting string is checked first, so a rejected insert leaves value, cursor
        // and selection untouched.
        String candidate = current.substring(0, start) + insert + current.substring(end);
        if (candidate.length() > maxLength || !filter.test(candidate)) return;
        if (hasSelection()) deleteSelection();
        // After deleteSelection the cursor sits at the selection start, so inserting there
        // replaces the selection.
        value.insert(cursor, insert);
        cursor += insert.length();
        selectionAnchor = -1;
        changed();
    }

    /** Index of the start of the word left of {@code from} (Ctrl+Left). */
    protected int wordLeft(int from) {
        // Skips spaces first, then the word, so from just after "foo  " it lands at the start of
        // "foo".
        int i = from;
        while (i > 0 && value.charAt(i - 1) == ' ') i--;
        while (i > 0 && value.charAt(i - 1) != ' ') i--;
        return i;
    }

    /** Index just past the word right of {@code from} (Ctrl+Right). */
    protected int wordRight(int from) {
        int i = from;
        // Mirror of wordLeft: passes the rest of the word, then the spaces following it.
        int len = value.length();
        while (i < len && value.charAt(i) != ' ') i++;
        while (i < len && value.charAt(i) == ' ') i++;
        return i;
    }

    protected void moveCursor(int to, boolean extendSelection) {
        if (extendSelection) {
            // The first shifted move fixes the anchor at the old cursor; later ones only move the
            // cursor.
            if (selectionAnchor < 0) selectionAnchor = cursor;
        } else selectionAnchor = -1;
        cursor = Math.clamp(to, 0, value.length());
    }

    @Override protected int contentWidth(int availW, int availH) { return 80; }
    @Override protected int contentHeight(int availW, int availH) { return 14; }

    @Override
    protected void draw(ComposeContext ctx, int mouseX, int mouseY, float partialTick) {
        int border = focused ? accentColor : (hovered ? 0xFF8A8AA8 : 0xFF5A5A80);
        ctx.panel(x, y, width, height, 0xFF10101E, border);
        int padX = 3;
        int innerX = x + padX;
        int innerW = width - padX * 2;
        int textY = y + (height - ctx.lineHeight()) / 2 + 1;
        Font font = Minecraft.getInstance().font;
        String text = value.toString();

        if (text.isEmpty() && placeholder != null && !focused) {
            ctx.enableScissor(innerX, y, innerX + innerW, y + height);
            ctx.text(placeholder, innerX, textY, 0xFF707088);
            ctx.disableScissor();
            return;
        }

        // Auto-scroll so the caret stays inside the visible window (measured with the font).
        int cursorPx = font.width(text.substring(0, cursor));
        // Keeps a 2-pixel margin at the right edge so the 1-pixel caret stays visible when at the
        // end of the text.
        if (cursorPx - scrollPixels > innerW - 2) scrollPixels = cursorPx - innerW + 2;
        if (cursorPx - scrollPixels < 0) scrollPixels = cursorPx;
        // Stops scrolling beyond the text end after deletions; 0 when the text fits.
        int maxScroll = Math.max(0, font.width(text) - innerW + 2);
        scrollPixels = Math.clamp(scrollPixels, 0, maxScroll);

        ctx.enableScissor(innerX, y, innerX + innerW, y + height);
        if (hasSelection()) {
            int s = innerX - scrollPixels + font.width(text.substring(0, selStart()));
            int e = innerX - scrollPixels + font.width(text.substring(0, selEnd()));
            ctx.fill(s, y + 2, e, y + height - 2, 0x605BF5D2);
        }
        ctx.text(text, innerX - scrollPixels, textY, 0xFFF2F2F2);
        if (focused) {
            // Toggles every 500 ms, so the caret shows for half of each second.
            long blink = System.currentTimeMillis() / 500L;
            if (blink % 2 == 0) {
                int cx = innerX - scrollPixels + cursorPx;
                ctx.fill(cx, y + 2, cx + 1, y + height - 2, accentColor);
            }
        }
        ctx.disableScissor();
    }

    /** Map a screen x to a character index by measuring prefix widths (works with variable fonts). */
    protected int indexAt(double mouseX) {
        Font font = Minecraft.getInstance().font;
        String text = value.toString();
        // Matches the 3-pixel padX in draw and adds the scroll offset, turning a screen x into a
        // text x.
        double target = mouseX - (x + 3) + scrollPixels;
        for (int i = 0; i <= text.length(); i++) {
            // Picks the first index whose prefix width reaches the click, so a click rounds right
            // within a glyph.
            if (font.width(text.substring(0, i)) >= target) return i;
        }
        return text.length();
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        cursor = indexAt(mouseX);
        // Anchoring here lets a following drag grow a selection; mouse-up clears it if the cursor
        // never moved.
        selectionAnchor = cursor;
        return true;
    }

    @Override
    public boolean onMouseDrag(double mouseX, double mouseY, double dragX, double dragY) {
        cursor = indexAt(mouseX);
        return true; // keeps selectionAnchor -> live selection
    }

    @Override
    public void onMouseUp(double mouseX, double mouseY, int button) {
        if (selectionAnchor == cursor) selectionAnchor = -1; // a plain click isn't a selection
    }

    @Override
    public boolean onCharTyped(CharacterEvent event) {
        if (!event.isAllowedChatCharacter()) return false;
        insert(event.codepointAsString());
        return true;
    }

    @Override
    public boolean onKeyPress(KeyEvent event) {
        boolean ctrl = (event.modifiers() & GLFW.GLFW_MOD_CONTROL) != 0;
        boolean shift = (event.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0;
        KeyboardHandler kb = Minecraft.getInstance().keyboardHandler;
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (hasSelection()) { deleteSelection(); changed(); }
                else if (cursor > 0) {
                    int from = ctrl ? wordLeft(cursor) : cursor - 1;
                    value.delete(from, cursor);
                    cursor = from;
                    changed();
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (hasSelection()) { deleteSelection(); changed(); }
                else if (cursor < value.length()) {
                    int to = ctrl ? wordRight(cursor) : cursor + 1;
                    value.delete(cursor, to);
                    changed();
                }
            }
            // Without shift, a selection collapses to its left edge rather than stepping one
            // character; moveCursor clamps cursor - 1 at 0.
            case GLFW.GLFW_KEY_LEFT -> moveCursor(ctrl ? wordLeft(cursor) : (hasSelection() && !shift ? selStart() : cursor - 1), shift);
            case GLFW.GLFW_KEY_RIGHT -> moveCursor(ctrl ? wordRight(cursor) : (hasSelection() && !shift ? selEnd() : cursor + 1), shift);
            case GLFW.GLFW_KEY_HOME -> moveCursor(0, shift);
            case GLFW.GLFW_KEY_END -> moveCursor(value.length(), shift);
            // Anchor 0 and cursor at the end select everything; on empty text hasSelection stays
            // false.
            case GLFW.GLFW_KEY_A -> { if (ctrl) { selectionAnchor = 0; cursor = value.length(); } else return false; }
            // Plain C, X and V return false so the letter still reaches onCharTyped.
            case GLFW.GLFW_KEY_C -> { if (ctrl && hasSelection()) kb.setClipboard(value.substring(selStart(), selEnd())); else return false; }
            case GLFW.GLFW_KEY_X -> {
                if (ctrl && hasSelection()) { kb.setClipboard(value.substring(selStart(), selEnd())); deleteSelection(); changed(); }
                else return false;
            }
            case GLFW.GLFW_KEY_V -> { if (ctrl) insert(kb.getClipboard()); else return false; }
            default -> { return false; }
        }
        return true;
    }

    @Override public boolean focusable() { return true; }
}
