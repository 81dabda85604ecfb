/*
 * Places children in a grid with a fixed number of columns, filling row by row by list index:
 * child i goes to row i / columns and column i % columns. Each column is as wide as its widest
 * visible child, and each row as tall as its tallest. Measuring and arranging recompute these from
 * the children every time. A hidden child keeps its cell: it adds no size and is not mounted, but
 * it still takes up its index position.
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ParentComponent;

public class GridLayout extends ParentComponent {

    protected final int columns;
    protected int gap;

    public GridLayout(final int columns) {

        // At least one column, so the row and column division and modulo never divide by zero.
        this.columns = Math.max(1, columns);
    }

    public GridLayout gap(final int gap) {

        this.gap = gap;
        return this;
    }

    private int rowCount() {

        // Ceiling division over all children, hidden ones included. For example, 7 children in 3
        // columns give (7 + 2) / 3 = 3 rows.
        return (this.children.size() + this.columns - 1) / this.columns;
    }

    private int[] columnWidths(final int availW, final int availH) {

        final int[] widths = new int[this.columns];
        for (int i = 0; i < this.children.size(); i++) {
            final Component child = this.children.get(i);
            if (!child.isVisible()) {
                continue;
            }
            // Each visible child is inflated against the given space before its full width is
            // read, so the widths reflect this pass.
            child.inflate(availW, availH);
            final int col = i % this.columns;
            widths[col] = Math.max(widths[col], child.fullWidth());
        }
        return widths;
    }

    private int[] rowHeights(final int availW, final int availH) {

        final int[] heights = new int[this.rowCount()];
        for (int i = 0; i < this.children.size(); i++) {
            final Component child = this.children.get(i);
            if (!child.isVisible()) {
                continue;
            }
            child.inflate(availW, availH);
            final int row = i / this.columns;
            heights[row] = Math.max(heights[row], child.fullHeight());
        }
        return heights;
    }

    @Override
    public void inflate(final int spaceW, final int spaceH) {

        super.inflate(spaceW, spaceH);
        for (final Component child : this.children) {
            if (child.isVisible()) {
                child.inflate(this.innerWidth(), this.innerHeight());
            }
        }
    }

    @Override
    protected int contentWidth(final int availW, final int availH) {

        final int[] widths = this.columnWidths(availW - this.padding.horizontal(), availH - this.padding.vertical());
        int total = 0;
        for (final int w : widths) {
            total += w;
        }
        // Gaps come from the configured column count: four columns with gap 3 add 9 pixels however
        // many children exist.
        return total + this.gap * Math.max(0, this.columns - 1) + this.padding.horizontal();
    }

    @Override
    protected int contentHeight(final int availW, final int availH) {

        final int[] heights = this.rowHeights(availW - this.padding.horizontal(), availH - this.padding.vertical());
        int total = 0;
        for (final int h : heights) {
            total += h;
        }
        // A row holding only hidden children still adds a gap, since rows come from rowCount.
        return total + this.gap * Math.max(0, heights.length - 1) + this.padding.vertical();
    }

    @Override
    protected void arrange() {

        // Arranging re-measures against the inner box, while the measuring passes used the
        // available space minus padding.
        final int[] widths = this.columnWidths(this.innerWidth(), this.innerHeight());
        final int[] heights = this.rowHeights(this.innerWidth(), this.innerHeight());
        int cy = this.contentY();
        for (int row = 0; row < heights.length; row++) {
            int cx = this.contentX();
            for (int col = 0; col < this.columns; col++) {
                final int index = row * this.columns + col;
                // The last row may be partial, so the loop stops at the end of the list.
                if (index >= this.children.size()) {
                    break;
                }
                final Component child = this.children.get(index);
                if (child.isVisible()) {
                    child.mount(cx, cy);
                }
                // The cursor moves past hidden children too, so the following cells keep their
                // column positions.
                cx += widths[col] + this.gap;
            }
            cy += heights[row] + this.gap;
        }
    }
}
