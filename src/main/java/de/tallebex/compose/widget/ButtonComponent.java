/*
 * A labeled button that calls onPress with itself on a left click or an Enter or Space key press.
 * Its four settable colors pick the fill and border for the normal, hovered and focused looks.
 * When inactive it uses fixed gray tones instead, ignores presses and reports itself as not
 * focusable.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;

/**
 * A clickable button. Uses label + hover tints by default.
 */
public class ButtonComponent extends Component {
    protected net.minecraft.network.chat.Component label;
    protected java.util.function.Consumer<ButtonComponent> onPress;
    protected boolean active = true;

    /**
     * ARGB colors used while active; colors() replaces all four together.
     */
    protected int baseColor = 0xFF23233A;
    protected int hoverColor = 0xFF32324E;
    protected int borderColor = 0xFF5A5A80;
    protected int accentColor = 0xFF5BF5D2;

    public ButtonComponent(net.minecraft.network.chat.Component label,
                           java.util.function.Consumer<ButtonComponent> onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public ButtonComponent(String text, java.util.function.Consumer<ButtonComponent> onPress) {
        this(net.minecraft.network.chat.Component.literal(text), onPress);
    }

    public ButtonComponent label(net.minecraft.network.chat.Component label) {
        this.label = label;
        // A new label can change the text width that contentWidth measures, so a reflow is
        // requested. The color and active setters change nothing that affects size, so they don't
        // request one.
        requestReflow();
        return this;
    }

    public ButtonComponent active(boolean active) {
        this.active = active;
        return this;
    }

    public ButtonComponent colors(int base, int hover, int border, int accent) {
        this.baseColor = base;
        this.hoverColor = hover;
        this.borderColor = border;
        this.accentColor = accent;
        return this;
    }

    public net.minecraft.network.chat.Component label() {
        return label;
    }

    /**
     * Both the key path and the mouse path end here, so this single check keeps inactive buttons
     * and buttons without a callback from firing.
     */
    public void press() {
        if (active && onPress != null) {
            onPress.accept(this);
        }
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        // Text width plus 6 pixels of padding on each side, e.g. a label 40 pixels wide gives 52.
        return Minecraft.getInstance().font.width(label) + 12;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        return 16;
    }

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        // The inactive look takes precedence over hover, and hover takes precedence over the base
        // color.
        int fill = !active ? 0xFF1A1A28 : (hovered ? hoverColor : baseColor);
        int border = !active ? 0xFF3A3A4A : ((focused || hovered) ? accentColor : borderColor);
        context.panel(x, y, width, height, fill, border);
        int textColor = active ? 0xFFF2F2F2 : 0xFF808090;
        // Centers the text vertically, e.g. with a height of 16 and a line height of 9 the text
        // top is y + 3 + 1.
        context.textCentered(label, x + width / 2, y + (height - context.lineHeight()) / 2 + 1, textColor);
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        // Only the left button (0) on an active button presses and consumes the click; anything
        // else falls through.
        if (button == 0 && active) {
            press();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyPress(net.minecraft.client.input.KeyEvent event) {
        // Enter and Space press regardless of active, but press() itself ignores inactive buttons.
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_SPACE) {
            press();
            return true;
        }
        return false;
    }

    @Override
    public boolean focusable() {
        // Ties focus to active, so an inactive button is left out of focus.
        return active;
    }
}
