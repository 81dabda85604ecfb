/*
 * Lays out children in a single column or row. Measuring (contentWidth/contentHeight) inflates
 * each visible child against the space minus padding, then sums sizes plus gaps along the main
 * axis and takes the largest across it. inflate re-sizes children against the inner box, then
 * splits the leftover main-axis space evenly among children whose main-axis sizing is expand.
 * arrange mounts visible children in list order, moving a cursor by each child's full size plus
 * the gap. The whole run is placed by the main-axis alignment, and each child is placed on the
 * cross axis by the other alignment. Hidden children take neither space nor a gap.
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ParentComponent;
import de.tallebex.compose.core.Sizing;

public class FlowLayout extends ParentComponent {

    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    /**
     * Picks the main axis. VERTICAL stacks top to bottom, and HORIZONTAL places children left to
     * right.
     */
    protected Direction direction;
    /**
     * Space added only between neighbouring visible children, never before the first or after the
     * last.
     */
    protected int gap;
    protected Alignment horizontalAlignment = Alignment.START;
    protected Alignment verticalAlignment = Alignment.START;

    public FlowLayout(final Direction direction) {

        this.direction = direction;
    }

    public static FlowLayout vertical() {

        return new FlowLayout(Direction.VERTICAL);
    }

    public static FlowLayout horizontal() {

        return new FlowLayout(Direction.HORIZONTAL);
    }

    public FlowLayout gap(final int gap) {

        this.gap = gap;
        return this;
    }

    public FlowLayout horizontalAlignment(final Alignment alignment) {

        this.horizontalAlignment = alignment;
        return this;
    }

    public FlowLayout verticalAlignment(final Alignment alignment) {

        this.verticalAlignment = alignment;
        return this;
    }

    public Direction direction() {

        return this.direction;
    }

    @Override
    public void inflate(final int spaceW, final int spaceH) {

        super.inflate(spaceW, spaceH);
        // The inner size is read after super.inflate, so children are sized against this
        // container's own inflated box.
        final int innerW = this.innerWidth();
        final int innerH = this.innerHeight();
        for (final Component child : this.children) {
            if (child.isVisible()) {
                child.inflate(innerW, innerH);
            }
        }
        // A second pass re-inflates expanding children with their share of the remaining space.
        this.distributeExpands(innerW, innerH);
    }

    /**
     * Example, vertical with innerH 100 and gap 4: one fixed child 20 tall and two expanders give
     * used 20, gaps 2 * 4 = 8, leftover 72 and a share of 36 each. Integer division drops any
     * remainder, so 73 would also give 36. When fixed children already overflow, leftover is
     * clamped to 0 and expanders get 0.
     */
    private void distributeExpands(final int innerW, final int innerH) {

        int expandCount = 0;
        int used = 0;
        int visibleCount = 0;
        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            visibleCount++;
            final Sizing mainSizing = this.direction == Direction.VERTICAL
                    ? child.verticalSizing() : child.horizontalSizing();
            if (mainSizing.isExpand()) {
                expandCount++;
            } else {
                // Only non-expanding children count as used, measured with the size from the first
                // inflate pass.
                used += this.direction == Direction.VERTICAL ? child.fullHeight() : child.fullWidth();
            }
        }
        if (expandCount == 0) {
            return;
        }
        final int innerMain = this.direction == Direction.VERTICAL ? innerH : innerW;
        final int gaps = Math.max(0, visibleCount - 1) * this.gap;
        final int leftover = Math.max(0, innerMain - used - gaps);
        final int share = leftover / expandCount;
        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            final Sizing mainSizing = this.direction == Direction.VERTICAL
                    ? child.verticalSizing() : child.horizontalSizing();
            if (!mainSizing.isExpand()) {
                continue;
            }
            if (this.direction == Direction.VERTICAL) {
                child.inflate(innerW, share);
            } else {
                child.inflate(share, innerH);
            }
        }
    }

    @Override
    protected int contentWidth(final int availW, final int availH) {

        int size = 0;
        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            // Measuring inflates every visible child as a side effect, so the children's full
            // sizes reflect this space until the next inflate.
            child.inflate(availW - this.padding.horizontal(), availH - this.padding.vertical());
            if (this.direction == Direction.HORIZONTAL) {
                // Each visible child adds its width plus a gap, and the trailing gap is removed
                // below. Widths 10 and 20 with gap 5 give 10 + 5 + 20 + 5 = 40, then 35, then
                // padding is added.
                size += child.fullWidth() + this.gap;
            } else {
                size = Math.max(size, child.fullWidth());
            }
        }
        // Skipped when nothing was counted, so an empty layout measures as padding only.
        if (this.direction == Direction.HORIZONTAL && size > 0) {
            size -= this.gap;
        }
        return size + this.padding.horizontal();
    }

    @Override
    protected int contentHeight(final int availW, final int availH) {

        int size = 0;
        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            child.inflate(availW - this.padding.horizontal(), availH - this.padding.vertical());
            if (this.direction == Direction.VERTICAL) {
                size += child.fullHeight() + this.gap;
            } else {
                size = Math.max(size, child.fullHeight());
            }
        }
        if (this.direction == Direction.VERTICAL && size > 0) {
            size -= this.gap;
        }
        return size + this.padding.vertical();
    }

    @Override
    protected void arrange() {

        final int innerW = this.innerWidth();
        final int innerH = this.innerHeight();
        int mainUsed = 0;
        int visibleCount = 0;
        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            visibleCount++;
            mainUsed += this.direction == Direction.VERTICAL ? child.fullHeight() : child.fullWidth();
        }
        // n visible children have n - 1 gaps between them.
        mainUsed += Math.max(0, visibleCount - 1) * this.gap;
        if (this.direction == Direction.VERTICAL) {
            // The alignment offsets the whole run of mainUsed pixels within the inner height. Each
            // child then gets its own cross-axis offset from its width.
            int cursor = this.contentY() + this.verticalAlignment.align(innerH, mainUsed);
            for (final Component child : this.children) {
                if (!child.isVisible()) {
                    continue;
                }
                final int crossOffset = this.horizontalAlignment.align(innerW, child.fullWidth());
                child.mount(this.contentX() + crossOffset, cursor);
                cursor += child.fullHeight() + this.gap;
            }
        } else {
            // This mirrors the vertical branch with the axes swapped.
            int cursor = this.contentX() + this.horizontalAlignment.align(innerW, mainUsed);
            for (final Component child : this.children) {
                if (!child.isVisible()) {
                    continue;
                }
                final int crossOffset = this.verticalAlignment.align(innerH, child.fullHeight());
                child.mount(cursor, this.contentY() + crossOffset);
                cursor += child.fullWidth() + this.gap;
            }
        }
    }
}
