/*
 * Fills its laid-out bounds with one ARGB color, or with a top-to-bottom gradient once gradient()
 * is called, and then draws an optional outline. Without other sizing it asks for 16 by 16.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

/**
 * A plain colored box — the building block for gradients and live colored
 * panels. Optionally a second (gradient) color.
 */
public class BoxComponent extends Component {
    protected int fillColor;
    /**
     * The default of 0 has a zero alpha byte, so no outline is drawn until outline() sets a
     * visible color.
     */
    protected int outlineColor;
    protected boolean gradientMode;
    protected int gradientBottom;

    public BoxComponent(int fillColor) {
        this.fillColor = fillColor;
    }

    public BoxComponent fill(int color) {
        this.fillColor = color;
        return this;
    }

    public BoxComponent outline(int color) {
        this.outlineColor = color;
        return this;
    }

    public BoxComponent gradient(int top, int bottom) {
        this.fillColor = top;
        this.gradientBottom = bottom;
        // Nothing turns gradient mode off again, so a later fill() only changes the top color of
        // the gradient.
        this.gradientMode = true;
        return this;
    }

    public int fillColor() {
        return fillColor;
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        return 16;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        return 16;
    }

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        if (gradientMode) {
            context.gradient(x, y, x + width, y + height, fillColor, gradientBottom);
        } else if ((fillColor >>> 24) != 0) {
            context.fill(x, y, x + width, y + height, fillColor);
        }
        if ((outlineColor >>> 24) != 0) {
            context.outline(x, y, width, height, outlineColor);
        }
    }
}
