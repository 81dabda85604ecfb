/*
 * A checkbox drawn as a 10-pixel square with an optional label to its right. A left click, or an
 * Enter or Space key press, flips the state through toggle, which reports the new value to
 * onChanged. checked(boolean) sets the state without calling the callback.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;

/** A checkbox with text label. Layout: box on the left, label to its right. */
public class CheckboxComponent extends Component {
    /**
     * Side length of the square in pixels, used both for sizing and for drawing, so the two stay
     * in step.
     */
    protected static final int BOX = 10;

    protected boolean checked;
    protected net.minecraft.network.chat.Component label;
    protected java.util.function.Consumer<Boolean> onChanged;
    protected int accentColor = 0xFF5BF5D2;

    public CheckboxComponent(net.minecraft.network.chat.Component label, boolean checked,
                             java.util.function.Consumer<Boolean> onChanged) {
        this.label = label;
        this.checked = checked;
        this.onChanged = onChanged;
    }

    public CheckboxComponent(String text, boolean checked,
                             java.util.function.Consumer<Boolean> onChanged) {
        this(net.minecraft.network.chat.Component.literal(text), checked, onChanged);
    }

    public boolean checked() {
        return checked;
    }

    public CheckboxComponent checked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public void toggle() {
        this.checked = !checked;
        if (onChanged != null) {
            onChanged.accept(checked);
        }
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        // Adds the label width plus the 5-pixel gap that draw also uses, e.g. a label 30 pixels
        // wide gives 10 + 30 + 5 = 45. With no label the width is just the box.
        int labelWidth = label == null ? 0 : Minecraft.getInstance().font.width(label) + 5;
        return BOX + labelWidth;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        // Uses the taller of the box and one text line, so neither is clipped.
        return Math.max(BOX, Minecraft.getInstance().font.lineHeight);
    }

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        // Centers the box vertically when the component is taller than the box.
        int boxY = y + (height - BOX) / 2;
        int border = (focused || hovered) ? accentColor : 0xFF8A8AA8;
        context.panel(x, boxY, BOX, BOX, 0xFF16162A, border);
        if (checked) {
            // The check mark is the box inset by 2 pixels on each side, i.e. a 6 by 6 square.
            context.fill(x + 2, boxY + 2, x + BOX - 2, boxY + BOX - 2, accentColor);
        }
        if (label != null) {
            context.text(label, x + BOX + 5, y + (height - context.lineHeight()) / 2 + 1, 0xFFF2F2F2);
        }
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        // There is no disabled state here, so every left click toggles.
        if (button != 0) {
            return false;
        }
        toggle();
        return true;
    }

    @Override
    public boolean onKeyPress(net.minecraft.client.input.KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_SPACE) {
            toggle();
            return true;
        }
        return false;
    }

    @Override
    public boolean focusable() {
        return true;
    }
}
