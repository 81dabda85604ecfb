package de.tallebex.compose.core;

import java.util.function.IntSupplier;

/**
 * How a component sizes itself along one axis.
 */
public final class Sizing {

    public enum Method {
        /** A fixed number of pixels. */
        FIXED,
        /** The component's natural content size (plus an optional delta). */
        CONTENT,
        /** A percentage of the available space on this axis. */
        FILL,
        /** Take all available space on this axis. */
        EXPAND
    }

    private final Method method;
    private final int value;

    private Sizing(Method method, int value) {
        this.method = method;
        this.value = value;
    }

    public static Sizing fixed(int pixels) {
        return new Sizing(Method.FIXED, pixels);
    }

    public static Sizing content() {
        return new Sizing(Method.CONTENT, 0);
    }

    public static Sizing content(int extra) {
        return new Sizing(Method.CONTENT, extra);
    }

    public static Sizing fill(int percent) {
        return new Sizing(Method.FILL, percent);
    }

    public static Sizing expand() {
        // The stored 100 is never used by resolve; EXPAND always takes the whole space.
        return new Sizing(Method.EXPAND, 100);
    }

    public Method method() {
        return method;
    }

    public int value() {
        return value;
    }

    public boolean isContent() {
        return method == Method.CONTENT;
    }

    public boolean isExpand() {
        return method == Method.EXPAND;
    }

    /**
     * Resolve to concrete pixels. {@code contentSize} is only consulted for
     * {@link Method#CONTENT}.
     */
    public int resolve(int space, IntSupplier contentSize) {
        return switch (method) {
            case FIXED -> value;
            // The value is added to the measured size, so content(4) on a 20px label gives 24.
            case CONTENT -> contentSize.getAsInt() + value;
            // Float division is used so the result is rounded rather than truncated: 33% of 100
            // gives 33, and 50% of 75 gives 38.
            case FILL -> Math.round(space * value / 100f);
            case EXPAND -> space;
        };
    }
}
