/*
 * A horizontal numeric input whose value always stays within min..max and is snapped to multiples
 * of step when step is positive. Mouse and keys both go through setValue(v, true), which snaps,
 * clamps and calls onChanged only when the value really changes. The value(double) setter uses the
 * same path but does not notify. A track fill and a 4-pixel thumb show progress(), with the
 * formatted value centered over them.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

/**
 * A draggable slider for numeric ranges. Continuous or stepped
 * (set {@link #step(double)}). Drag to set, or click the track to jump; arrow keys nudge when
 * focused. Shows the current value as text centered on the track.
 */
public class SliderComponent extends Component {
    protected double min;
    protected double max;
    protected double value;
    protected double step;
    protected Consumer<Double> onChanged;
    protected DoubleFunction<String> formatter = v -> String.format(Locale.ROOT, "%.2f", v);
    /**
     * Set by formatter(...) so that a later step(...) call cannot replace the user's formatter
     * with the integer one.
     */
    protected boolean customFormatter;
    protected int accentColor = 0xFF5BF5D2;

    public SliderComponent(double min, double max, double initial, Consumer<Double> onChanged) {
        this.min = min;
        this.max = max;
        this.value = Math.clamp(initial, min, max);
        this.onChanged = onChanged;
    }

    /** Snap to steps of this size (0 = continuous). */
    public SliderComponent step(double step) {
        this.step = step;
        // Both an integral step and an integral min switch the display to whole numbers; for
        // example min 0 and step 5 shows "15" rather than "15.00".
        if (!customFormatter && step > 0 && step == Math.floor(step) && min == Math.floor(min)) {
            this.formatter = v -> String.format(Locale.ROOT, "%d", Math.round(v));
        }
        return this;
    }

    public SliderComponent formatter(DoubleFunction<String> formatter) { this.formatter = formatter; this.customFormatter = true; return this; }

    public double value() { return value; }

    public SliderComponent value(double v) { setValue(v, false); return this; }

    protected void setValue(double v, boolean fire) {
        // Snapping counts from zero, not from min: step 0.5 turns 1.26 into round(2.52) * 0.5 =
        // 1.5, and then clamping pulls it back into range.
        double snapped = step > 0 ? Math.round(v / step) * step : v;
        snapped = Math.clamp(snapped, min, max);
        if (snapped != value) {
            value = snapped;
            if (fire && onChanged != null) onChanged.accept(value);
        }
    }

    @Override protected int contentWidth(int availW, int availH) { return 100; }
    @Override protected int contentHeight(int availW, int availH) { return 14; }

    /**
     * An empty or inverted range reports 0, which avoids dividing by zero.
     */
    protected double progress() { return max > min ? (value - min) / (max - min) : 0; }

    @Override
    protected void draw(ComposeContext ctx, int mouseX, int mouseY, float partialTick) {
        boolean active = focused || hovered;
        ctx.panel(x, y, width, height, 0xFF16162A, active ? accentColor : 0xFF5A5A80);
        // The fill uses the inner width minus a 2-pixel border on each side. The thumb moves
        // across width - 8 so its 4 pixels never pass the border. With width 100 and progress 0.5
        // the fill is 48 pixels and the thumb starts at x + 48.
        int fillW = (int) Math.round((width - 4) * progress());
        if (fillW > 0) ctx.fill(x + 2, y + 2, x + 2 + fillW, y + height - 2, 0x805BF5D2);
        int thumbX = x + 2 + (int) Math.round((width - 8) * progress());
        ctx.fill(thumbX, y + 1, thumbX + 4, y + height - 1, accentColor);
        ctx.textCentered(formatter.apply(value), x + width / 2, y + (height - ctx.lineHeight()) / 2 + 1, 0xFFF2F2F2);
    }

    protected void valueFromMouse(double mouseX) {
        // Measured from x + 4 across width - 8, which puts the pointer on the thumb's center. For
        // example, x 0, width 100 and mouse 54 give t = 50 / 92 ≈ 0.54. The divisor floor of 1
        // guards very narrow sliders.
        double t = (mouseX - (x + 4)) / Math.max(1, width - 8);
        setValue(min + Math.clamp(t, 0, 1) * (max - min), true);
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        // Only the primary button sets a value; a drag updates the value with no check on the
        // button.
        if (button != 0) return false;
        valueFromMouse(mouseX);
        return true;
    }

    @Override
    public boolean onMouseDrag(double mouseX, double mouseY, double dragX, double dragY) {
        valueFromMouse(mouseX);
        return true;
    }

    @Override
    public boolean onKeyPress(KeyEvent event) {
        // A stepped slider moves one step per key press, and a continuous one moves a twentieth of
        // the range.
        double amount = step > 0 ? step : (max - min) / 20;
        if (event.key() == GLFW.GLFW_KEY_LEFT) { setValue(value - amount, true); return true; }
        if (event.key() == GLFW.GLFW_KEY_RIGHT) { setValue(value + amount, true); return true; }
        return false;
    }

    @Override public boolean focusable() { return true; }
}
