package de.tallebex.compose.core;

/** A component's background. Pluggable — just a draw call over its bounds. */
@FunctionalInterface
public interface Surface {

    /**
     * The default background draws nothing.
     */
    Surface NONE = (context, component) -> {
    };

    void draw(ComposeContext context, Component component);

    static Surface flat(int color) {
        return (context, c) -> context.fill(c.x(), c.y(), c.x() + c.width(), c.y() + c.height(), color);
    }

    static Surface gradient(int top, int bottom) {
        return (context, c) -> context.gradient(c.x(), c.y(), c.x() + c.width(), c.y() + c.height(), top, bottom);
    }

    static Surface outline(int color) {
        // Takes a width and height instead of the corner coordinates that fill and gradient take.
        return (context, c) -> context.outline(c.x(), c.y(), c.width(), c.height(), color);
    }

    /** Translucent panel with a crisp outline. */
    Surface PANEL = flat(0xF0141428).and(outline(0xFF3B3B58));
    /** Darker panel variant. */
    Surface DARK_PANEL = flat(0xF00E0E14).and(outline(0xFF2A2A3E));
    /** Tooltip backdrop. */
    Surface TOOLTIP = flat(0xF0100818).and(outline(0xFF5BF5D2));

    default Surface and(Surface other) {
        return (context, c) -> {
            // The receiver is drawn first and the argument over it, so in
            // flat(...).and(outline(...)) the outline lies on top of the fill.
            draw(context, c);
            other.draw(context, c);
        };
    }
}
