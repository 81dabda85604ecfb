/*
 * Overlays all visible children in the same inner box. The measured size is the widest child width
 * and tallest child height plus padding. Each child is mounted at the content origin plus the
 * offsets its own size gets from the horizontal and vertical alignments.
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ParentComponent;

public class StackLayout extends ParentComponent {

    protected Alignment horizontalAlignment = Alignment.START;
    protected Alignment verticalAlignment = Alignment.START;

    public StackLayout horizontalAlignment(final Alignment alignment) {

        this.horizontalAlignment = alignment;
        return this;
    }

    public StackLayout verticalAlignment(final Alignment alignment) {

        this.verticalAlignment = alignment;
        return this;
    }

    @Override
    public void inflate(final int spaceW, final int spaceH) {

        super.inflate(spaceW, spaceH);
        // Children are re-inflated against the inner box once this container's own size is set.
        for (final Component child : this.children) {
            if (child.isVisible()) {
                child.inflate(this.innerWidth(), this.innerHeight());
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
            child.inflate(availW - this.padding.horizontal(), availH - this.padding.vertical());
            // Children overlap, so the widest child decides the width instead of a sum.
            size = Math.max(size, child.fullWidth());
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
            size = Math.max(size, child.fullHeight());
        }
        return size + this.padding.vertical();
    }

    @Override
    protected void arrange() {

        for (final Component child : this.children) {
            if (!child.isVisible()) {
                continue;
            }
            // Each child is aligned on its own against the full inner box, so children of
            // different sizes are positioned independently.
            final int ox = this.horizontalAlignment.align(this.innerWidth(), child.fullWidth());
            final int oy = this.verticalAlignment.align(this.innerHeight(), child.fullHeight());
            child.mount(this.contentX() + ox, this.contentY() + oy);
        }
    }
}
