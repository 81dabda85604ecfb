/*
 * A vertical scroll viewport holding at most one content child. The content is inflated at the
 * viewport width (inner width minus a 4 px bar and a 2 px spacer) and with a very large height, so
 * it reports its natural height. arrange mounts it shifted up by the rounded scroll amount. Wheel
 * input and ensureVisible set targetScroll, which draw eases toward each frame before
 * re-arranging, while scrollTo and thumb dragging jump straight there. Content rendering is
 * clipped to the viewport, and a track and thumb appear when content is taller than the inner
 * height.
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;
import de.tallebex.compose.core.ParentComponent;

public class ScrollContainer extends ParentComponent {

    private static final int SCROLLBAR_WIDTH = 4;
    /**
     * Height offered to the content so it is measured at its natural height rather than squeezed
     * to the viewport.
     */
    private static final int VIRTUAL_SPACE = 1_000_000;

    /**
     * scroll is the offset currently applied in arrange, and targetScroll is where easing is
     * heading. Both stay within 0..maxScroll.
     */
    protected double scroll;
    protected double targetScroll;
    protected boolean draggingThumb;
    /**
     * Distance from the thumb's top to the pointer at press time, so dragging keeps the thumb
     * under the same point.
     */
    protected double thumbGrabOffset;

    @Override
    public ScrollContainer child(final Component content) {

        // The existing child is cleared first, so adding content replaces it and content() keeps
        // returning the only child.
        this.clearChildren();
        super.child(content);
        return this;
    }

    protected Component content() {

        return this.children.isEmpty() ? null : this.children.get(0);
    }

    protected int viewportWidth() {

        return Math.max(0, this.innerWidth() - SCROLLBAR_WIDTH - 2);
    }

    protected int maxScroll() {

        final Component content = this.content();
        // Example: content 300 tall in an inner height of 100 gives 200. Content that fits gives
        // 0.
        return content == null ? 0 : Math.max(0, content.fullHeight() - this.innerHeight());
    }

    @Override
    public void inflate(final int spaceW, final int spaceH) {

        super.inflate(spaceW, spaceH);
        final Component content = this.content();
        if (content != null) {
            content.inflate(this.viewportWidth(), VIRTUAL_SPACE);
        }
        // Both values are re-clamped after a resize, so shrinking content never leaves the view
        // scrolled past its end.
        this.scroll = Math.clamp(this.scroll, 0, this.maxScroll());
        this.targetScroll = Math.clamp(this.targetScroll, 0, this.maxScroll());
    }

    @Override
    protected int contentWidth(final int availW, final int availH) {

        final Component content = this.content();
        if (content == null) {
            return this.padding.horizontal();
        }
        content.inflate(availW - this.padding.horizontal() - SCROLLBAR_WIDTH - 2, VIRTUAL_SPACE);
        // The reported width reserves room for the bar and spacer beside the content.
        return content.fullWidth() + SCROLLBAR_WIDTH + 2 + this.padding.horizontal();
    }

    @Override
    protected int contentHeight(final int availW, final int availH) {

        final Component content = this.content();
        if (content == null) {
            return this.padding.vertical();
        }
        content.inflate(availW - this.padding.horizontal() - SCROLLBAR_WIDTH - 2, VIRTUAL_SPACE);
        // The content's natural height is reported, so an unconstrained scroll container grows to
        // fit. Scrolling only applies when a parent gives it less height.
        return content.fullHeight() + this.padding.vertical();
    }

    @Override
    protected void arrange() {

        final Component content = this.content();
        if (content != null) {
            // The content is shifted up by whole pixels, so scroll 12.6 mounts it 13 px above the
            // viewport top.
            content.mount(this.contentX(), this.contentY() - (int) Math.round(this.scroll));
        }
    }

    @Override
    protected void draw(final ComposeContext context, final int mouseX, final int mouseY, final float delta) {

        if (Math.abs(this.targetScroll - this.scroll) > 0.25) {
            // Each frame closes a fraction min(1, 0.35 + delta * 0.1) of the distance. With delta
            // 1 that is 0.45, so a gap of 100 moves 45 px. Once within 0.25 px, the next branch
            // snaps exactly to the target.
            this.scroll += (this.targetScroll - this.scroll) * Math.min(1.0, 0.35 + delta * 0.1);
            this.arrange();
        } else if (this.scroll != this.targetScroll) {
            this.scroll = this.targetScroll;
            this.arrange();
        }
        this.surface.draw(context, this);
        final int vx1 = this.x + this.padding.left();
        final int vy1 = this.y + this.padding.top();
        final int vx2 = vx1 + this.viewportWidth();
        final int vy2 = vy1 + this.innerHeight();
        // The scissor covers only the viewport width, so content never paints over the scrollbar
        // column or the padding.
        context.enableScissor(vx1, vy1, vx2, vy2);
        for (final Component child : this.children) {
            child.render(context, mouseX, mouseY, delta);
        }
        context.disableScissor();
        this.drawScrollbar(context);
    }

    private void drawScrollbar(final ComposeContext context) {

        final int max = this.maxScroll();
        if (max <= 0) {
            return;
        }
        final int trackX = this.x + this.width - this.padding.right() - SCROLLBAR_WIDTH;
        final int trackY = this.y + this.padding.top();
        final int trackH = this.innerHeight();
        context.fill(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackH, 0x40FFFFFF);
        // The thumb is drawn at the track top plus its travel, and is lighter while being dragged.
        final int thumbH = this.thumbHeight();
        final int thumbY = trackY + this.thumbTravel();
        context.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbH, this.draggingThumb ? 0xFFB8B8D8 : 0xFF8A8AA8);
    }

    private int thumbHeight() {

        final Component content = this.content();
        final int contentH = content == null ? 0 : content.fullHeight();
        if (contentH <= 0) {
            return this.innerHeight();
        }
        // The thumb size is proportional to the visible fraction. For example, inner 100 with
        // content 400 gives 100 * 100 / 400 = 25, with a floor of 8 px.
        return Math.max(8, this.innerHeight() * this.innerHeight() / contentH);
    }

    private int thumbTravel() {

        final int max = this.maxScroll();
        if (max <= 0) {
            return 0;
        }
        // Travel maps scroll onto the free track length. For example, (100 - 25) * (150 / 300) =
        // 37.5, which rounds to 38.
        return (int) Math.round((this.innerHeight() - this.thumbHeight()) * (this.scroll / max));
    }

    public void scrollTo(final double target) {

        this.scroll = Math.clamp(target, 0, this.maxScroll());
        this.targetScroll = this.scroll;
        this.arrange();
    }

    public void smoothScrollTo(final double target) {

        this.targetScroll = Math.clamp(target, 0, this.maxScroll());
    }

    public void ensureVisible(final Component component) {

        // Compares the component's mounted screen position with the viewport. Only current scroll
        // moves it, so it must run after the component is mounted.
        final int viewTop = this.y + this.padding.top();
        final int viewBottom = viewTop + this.innerHeight();
        if (component.y() < viewTop) {
            // A 2 px margin keeps the component clear of the viewport edge. The step is added to
            // the current scroll, not to the pending target.
            this.smoothScrollTo(this.scroll + (component.y() - viewTop) - 2);
        } else if (component.y() + component.height() > viewBottom) {
            this.smoothScrollTo(this.scroll + (component.y() + component.height() - viewBottom) + 2);
        }
    }

    @Override
    public boolean onMouseScroll(final double mouseX, final double mouseY, final double amount) {

        if (this.maxScroll() > 0 && this.hit(mouseX, mouseY)) {
            // Each wheel unit moves 18 px, and a positive amount scrolls up. Building on
            // targetScroll lets quick consecutive ticks add up before easing catches up.
            this.smoothScrollTo(this.targetScroll - amount * 18);
            return true;
        }
        return false;
    }

    @Override
    public Component pickMouseDown(final double mouseX, final double mouseY, final int button) {

        if (!this.hit(mouseX, mouseY)) {
            return null;
        }
        final int trackX = this.x + this.width - this.padding.right() - SCROLLBAR_WIDTH;
        // A press anywhere in the bar column starts a thumb drag. The position changes only once
        // the pointer moves, because thumbGrabOffset records where within or beside the thumb it
        // was pressed.
        if (this.maxScroll() > 0 && mouseX >= trackX && mouseX < trackX + SCROLLBAR_WIDTH) {
            this.draggingThumb = true;
            this.thumbGrabOffset = mouseY - (this.y + this.padding.top() + this.thumbTravel());
            return this;
        }
        final int vy1 = this.y + this.padding.top();
        final int vy2 = vy1 + this.innerHeight();
        // Presses in the top or bottom padding are not passed on, since content scrolled out of
        // view may be mounted there.
        if (mouseY < vy1 || mouseY >= vy2) {
            return null;
        }
        return super.pickMouseDown(mouseX, mouseY, button);
    }

    @Override
    public boolean onMouseDrag(final double mouseX, final double mouseY, final double dragX, final double dragY) {

        if (!this.draggingThumb) {
            return false;
        }
        final int travelSpace = this.innerHeight() - this.thumbHeight();
        // When the thumb fills the track there is no range to map, but the drag is still consumed.
        if (travelSpace <= 0) {
            return true;
        }
        final double thumbPos = mouseY - this.thumbGrabOffset - (this.y + this.padding.top());
        // This is the inverse of thumbTravel. A thumb position of 37.5 over a travel space of 75
        // maps to half of maxScroll, for example 150 of 300. scrollTo then clamps and applies it
        // at once.
        this.scrollTo(thumbPos / travelSpace * this.maxScroll());
        return true;
    }

    @Override
    public void onMouseUp(final double mouseX, final double mouseY, final int button) {

        // Any button release ends a thumb drag.
        this.draggingThumb = false;
    }
}
