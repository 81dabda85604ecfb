/*
 * A horizontal row with a 14 by 14 swatch and a hex text box that edit one ARGB color. The text
 * box calls tryParse with its text. tryParse only takes a complete hex value, then updates the
 * color and the swatch and notifies onChanged. color(int) updates both views without notifying.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.Sizing;

import java.util.Locale;

/**
 * A color input: swatch preview + editable hex field. Hex accepts
 * {@code #RRGGBB} (the {@code #} is optional) and {@code #AARRGGBB} when
 * {@code alpha} is enabled.
 */
public class ColorPickerComponent extends FlowLayout {
    protected final boolean alpha;
    protected int color;
    protected java.util.function.Consumer<Integer> onChanged;
    protected final BoxComponent swatch;
    protected final TextBoxComponent hexBox;

    public ColorPickerComponent(int initial, boolean alpha,
                                java.util.function.Consumer<Integer> onChanged) {
        super(Direction.HORIZONTAL);
        this.alpha = alpha;
        // Without alpha, the alpha byte is forced opaque, e.g. 0x00336699 is stored as 0xFF336699.
        this.color = alpha ? initial : (initial | 0xFF000000);
        this.onChanged = onChanged;
        gap(3);
        verticalAlignment(Alignment.CENTER);

        this.swatch = new BoxComponent(displayColor());
        swatch.outline(0xFF8A8AA8);
        swatch.sizing(Sizing.fixed(14), Sizing.fixed(14));

        this.hexBox = new TextBoxComponent(format(color), this::tryParse);
        // The filter allows partial input, an optional # plus up to 6 or 8 hex digits, and the
        // maximum length allows one extra character for the #.
        hexBox.filter(s -> s.matches("#?[0-9a-fA-F]{0," + (alpha ? 8 : 6) + "}"));
        hexBox.maxLength(alpha ? 9 : 7);
        hexBox.sizing(Sizing.fixed(alpha ? 66 : 54), Sizing.fixed(14));

        child(swatch);
        child(hexBox);
    }

    public int color() {
        return color;
    }

    public ColorPickerComponent color(int newColor) {
        this.color = alpha ? newColor : (newColor | 0xFF000000);
        swatch.fill(displayColor());
        hexBox.value(format(color));
        return this;
    }

    protected int displayColor() {
        return alpha ? color : (color | 0xFF000000);
    }

    protected String format(int value) {
        return alpha
                ? String.format(Locale.ROOT, "#%08X", value)
                : String.format(Locale.ROOT, "#%06X", value & 0xFFFFFF);
    }

    protected void tryParse(String text) {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        // Any other length is treated as unfinished input and leaves the color unchanged.
        if (hex.length() != 6 && !(alpha && hex.length() == 8)) {
            return; // still typing
        }
        long parsed;
        try {
            // Parses as a long because eight hex digits such as FF336699 exceed the positive int
            // range.
            parsed = Long.parseLong(hex, 16);
        } catch (NumberFormatException exception) {
            return;
        }
        if (hex.length() == 6) {
            // A six-digit value gets full alpha, and the int cast keeps the low 32 bits as the
            // ARGB color.
            parsed |= 0xFF000000L;
        }
        this.color = (int) parsed;
        swatch.fill(displayColor());
        if (onChanged != null) {
            onChanged.accept(color);
        }
    }
}
