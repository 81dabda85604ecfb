package de.tallebex.compose.core;

/** Cross-axis placement of a child within the leftover space of its slot. */
public enum Alignment {
    START,
    CENTER,
    END;

    /** Offset of an item of the given extent within a free span. */
    public int align(int space, int size) {
        return switch (this) {
            case START -> 0;
            // Integer division rounds toward zero, so an odd leftover puts the extra pixel after
            // the item: space 11, size 4 gives offset 3.
            case CENTER -> (space - size) / 2;
            case END -> space - size;
        };
    }
}
