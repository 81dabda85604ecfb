/*
 * A select box that shows the current entry's label. A left click opens a ListOverlay on the
 * owning screen. The overlay draws the entries below the box, or above it when they don't fit
 * below. A click on a row closes the overlay, selects that row and runs its action. The open flag
 * drives the arrow and the border color; a click sets it and the overlay's closed callback clears
 * it. Entries are indexed in the order they were added.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * A select/dropdown. Opening installs a list overlay on the owning
 * {@link de.tallebex.compose.core.BaseComposeScreen} (Minecraft-ComboBox style:
 * the open list paints above all other content and eats the selection click).
 */
public class DropdownComponent extends Component {
    /**
     * The action runs when this entry is chosen from the list or through select with runAction
     * set.
     */
    public record Entry(net.minecraft.network.chat.Component label, Runnable action) {
    }

    protected final List<Entry> entries = new ArrayList<>();
    /**
     * -1 means nothing is selected, and currentLabel then shows "-".
     */
    protected int selected = -1;
    protected int accentColor = 0xFF5BF5D2;
    protected boolean open;

    public DropdownComponent() {
    }

    public DropdownComponent entry(net.minecraft.network.chat.Component label, Runnable action) {
        entries.add(new Entry(label, action));
        return this;
    }

    public DropdownComponent entry(String text, Runnable action) {
        return entry(net.minecraft.network.chat.Component.literal(text), action);
    }

    /** Enum dropdown: selecting an entry calls the consumer. */
    public static <E extends Enum<E>> DropdownComponent ofEnum(Class<E> enumClass, E current,
                                                               java.util.function.Consumer<E> onSelected) {
        DropdownComponent dropdown = new DropdownComponent();
        for (E constant : enumClass.getEnumConstants()) {
            // Each lambda captures its own loop constant, so every entry reports its own value.
            dropdown.entry(constant.name(), () -> onSelected.accept(constant));
        }
        // Marks the starting value without calling the consumer.
        dropdown.select(current.ordinal(), false);
        return dropdown;
    }

    public DropdownComponent select(int index, boolean runAction) {
        // An out-of-range index is ignored and leaves the selection and actions untouched.
        if (index >= 0 && index < entries.size()) {
            this.selected = index;
            if (runAction) {
                entries.get(index).action().run();
            }
        }
        return this;
    }

    public int selectedIndex() {
        return selected;
    }

    protected net.minecraft.network.chat.Component currentLabel() {
        return selected >= 0 && selected < entries.size()
                ? entries.get(selected).label()
                : net.minecraft.network.chat.Component.literal("-");
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        int widest = 0;
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        for (Entry entry : entries) {
            widest = Math.max(widest, font.width(entry.label()));
        }
        // Widest label plus 22 pixels for padding and the arrow, e.g. a widest label of 50 gives
        // 72.
        return widest + 22;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        return 14;
    }

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        int border = (focused || hovered || open) ? accentColor : 0xFF5A5A80;
        context.panel(x, y, width, height, 0xFF16162A, border);
        context.text(currentLabel(), x + 4, y + (height - context.lineHeight()) / 2 + 1, 0xFFF2F2F2);
        context.textRight(open ? "^" : "v", x + width - 4,
                y + (height - context.lineHeight()) / 2 + 1, accentColor);
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // Without an owning screen there is nowhere to place the list, so the click is left
        // unconsumed.
        de.tallebex.compose.core.BaseComposeScreen screen = screen();
        if (screen == null) {
            return false;
        }
        open = true;
        screen.setOverlay(new ListOverlay(screen));
        return true;
    }

    @Override
    public boolean focusable() {
        return true;
    }

    protected class ListOverlay implements de.tallebex.compose.core.BaseComposeScreen.Overlay {
        private final de.tallebex.compose.core.BaseComposeScreen screen;
        /**
         * Each row is 12 pixels tall; boxHeight, draw and click all use this value, so they stay
         * aligned.
         */
        private final int rowHeight = 12;

        protected ListOverlay(de.tallebex.compose.core.BaseComposeScreen screen) {
            this.screen = screen;
        }

        private int listX() {
            return x;
        }

        /**
         * Prefers below the box and flips above only when below overflows the screen and above
         * fits. E.g. y=200, height 14 and 5 entries give listH 64 and below 215; on a 240-pixel
         * screen 279 > 240 and 200 - 65 = 135 >= 0, so the list starts at 135.
         */
        private int listY() {
            int below = y + height + 1;
            int listH = boxHeight();
            if (below + listH > screen.height && y - listH - 1 >= 0) {
                return y - listH - 1;
            }
            return below;
        }

        private int boxHeight() {
            // Rows plus 2 pixels of padding above and below.
            return entries.size() * rowHeight + 4;
        }

        @Override
        public void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
            int lx = listX();
            int ly = listY();
            // The list reuses the dropdown's width, so it lines up with the box.
            context.panel(lx, ly, width, boxHeight(), 0xF8101020, accentColor);
            int ry = ly + 2;
            for (int i = 0; i < entries.size(); i++) {
                // Uses the same row bounds as click, so the highlighted row is the one a click
                // would pick.
                boolean over = mouseX >= lx && mouseX < lx + width && mouseY >= ry && mouseY < ry + rowHeight;
                if (over) {
                    context.fill(lx + 1, ry, lx + width - 1, ry + rowHeight, 0x405BF5D2);
                }
                int color = i == selected ? accentColor : 0xFFF2F2F2;
                context.text(entries.get(i).label(), lx + 4, ry + 2, color);
                ry += rowHeight;
            }
        }

        @Override
        public boolean click(double mouseX, double mouseY, int button) {
            int lx = listX();
            int ly = listY();
            // The 2-pixel padding is excluded, and a click outside the rows returns false, leaving
            // it unclaimed.
            if (mouseX < lx || mouseX >= lx + width || mouseY < ly + 2 || mouseY >= ly + 2 + entries.size() * rowHeight) {
                return false; // outside the list
            }
            // E.g. ly=215 and mouseY=241 give (241 - 215 - 2) / 12 = 2, the third entry.
            int index = (int) ((mouseY - ly - 2) / rowHeight);
            // The overlay is closed before selecting, so the entry's action runs after the list
            // has been dismissed.
            screen.closeOverlay();
            select(index, true);
            return true;
        }

        @Override
        public void closed() {
            // Resets the open flag so the box draws its closed arrow and normal border again.
            open = false;
        }
    }
}
