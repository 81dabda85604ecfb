package de.tallebex.compose.core;

/** Spacing on the four sides of a component (margins) or of a container's content (padding). */
public record Insets(int top, int right, int bottom, int left) {

    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public static Insets of(int all) {
        return new Insets(all, all, all, all);
    }

    /**
     * Clockwise from the top.
     */
    public static Insets of(int top, int right, int bottom, int left) {
        return new Insets(top, right, bottom, left);
    }

    /** Left plus right. */
    public int horizontal() {
        // Insets.of(2, 3, 4, 1) gives 4.
        return left + right;
    }

    /** Top plus bottom. */
    public int vertical() {
        return top + bottom;
    }
}
