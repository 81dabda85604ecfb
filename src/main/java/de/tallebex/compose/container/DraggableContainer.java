/*
 * A panel-styled vertical flow that the user moves by dragging its header with button 0. The
 * movement is kept as offsetX/offsetY on top of the slot position given by mount. Hit testing,
 * header testing, drawing and contentX/contentY all add that offset, so the children move with the
 * window. With a persistId set, the first mount restores a saved offset from WindowPositions, and
 * releasing a drag writes the current offset back. When a screen is known, offsets are clamped so
 * the panel stays inside it.
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.BaseComposeScreen;
import de.tallebex.compose.core.ComposeContext;
import de.tallebex.compose.core.Insets;
import de.tallebex.compose.core.Surface;

import net.minecraft.network.chat.Component;

public class DraggableContainer extends FlowLayout {

    /**
     * Title band height. The top padding is HEADER + 4 = 17, so the children start below the band.
     */
    protected static final int HEADER = 13;

    protected Component title;
    /**
     * Set by a header press and cleared on any mouse release. It gates onMouseDrag and switches
     * the border to the accent colour.
     */
    protected boolean dragging;
    protected String persistId;
    /**
     * Ensures the stored offset is read only once per instance. Later remounts keep whatever
     * offset the user has since dragged to.
     */
    protected boolean persistLoaded;
    protected int accentColor = 0xFF5BF5D2;

    public DraggableContainer(final Component title) {

        super(FlowLayout.Direction.VERTICAL);
        this.title = title;
        this.surface(Surface.PANEL);
        this.padding(Insets.of(HEADER + 4, 4, 4, 4));
    }

    public DraggableContainer(final String title) {

        this(Component.literal(title));
    }

    public DraggableContainer title(final Component title) {

        this.title = title;
        return this;
    }

    public DraggableContainer persistId(final String id) {

        this.persistId = id;
        return this;
    }

    @Override
    public void mount(final int slotX, final int slotY) {

        super.mount(slotX, slotY);
        if (this.persistId != null && !this.persistLoaded) {
            this.persistLoaded = true;
            final float[] stored = WindowPositions.get(this.persistId);
            if (stored != null) {
                this.offset(stored[0], stored[1]);
            }
        }
        // Clamping runs after every mount, because the slot position or the screen size may have
        // changed since the offset was stored or dragged.
        this.clampToScreen();
    }

    protected void clampToScreen() {

        final BaseComposeScreen screen = this.screen();
        // Without a screen, or before a width is measured, there are no bounds to clamp against.
        if (screen == null || this.width <= 0) {
            return;
        }
        // The range keeps x + offset between 0 and screen width minus panel width. For example, x
        // = 100, width 200, screen 250 gives the range [-100, -50], so the panel's left edge lands
        // at 0..50. Math.max keeps the upper bound from falling below the lower one, which would
        // make Math.clamp throw. A panel wider than the screen is therefore pinned to the left
        // edge.
        final float clampedX = Math.clamp(this.offsetX, -this.x, Math.max(-this.x, screen.width - this.width - this.x));
        final float clampedY = Math.clamp(this.offsetY, -this.y, Math.max(-this.y, screen.height - this.height - this.y));
        // offset is called only when clamping actually changed a value.
        if (clampedX != this.offsetX || clampedY != this.offsetY) {
            this.offset(clampedX, clampedY);
        }
    }

    @Override
    public boolean hit(final double px, final double py) {

        // Unlike the base bounds, this tests the moved rectangle, so the window is hit where it is
        // drawn.
        return this.visible
                && px >= this.x + this.offsetX && px < this.x + this.offsetX + this.width
                && py >= this.y + this.offsetY && py < this.y + this.offsetY + this.height;
    }

    protected boolean inHeader(final double px, final double py) {

        return px >= this.x + this.offsetX && px < this.x + this.offsetX + this.width
                && py >= this.y + this.offsetY && py < this.y + this.offsetY + HEADER;
    }

    @Override
    protected void draw(final ComposeContext context, final int mouseX, final int mouseY, final float delta) {

        // Offsets are rounded the same way as in contentX/contentY, so the frame and the mounted
        // children line up to the pixel.
        final int dx = this.x + Math.round(this.offsetX);
        final int dy = this.y + Math.round(this.offsetY);
        context.panel(dx, dy, this.width, this.height, 0xF0141428, this.dragging ? this.accentColor : 0xFF3B3B58);
        context.fill(dx, dy, dx + this.width, dy + HEADER, 0xFF23233A);
        context.text(this.title, dx + 4, dy + 3, this.accentColor);
        for (final de.tallebex.compose.core.Component child : this.children) {
            child.render(context, mouseX, mouseY, delta);
        }
    }

    @Override
    protected int contentX() {

        // Folding the offset into the content origin makes FlowLayout's arrange mount children at
        // the dragged position without any further change.
        return this.x + this.padding.left() + Math.round(this.offsetX);
    }

    @Override
    protected int contentY() {

        return this.y + this.padding.top() + Math.round(this.offsetY);
    }

    @Override
    public de.tallebex.compose.core.Component pickMouseDown(final double mouseX, final double mouseY, final int button) {

        // A header press starts a drag and claims the press. Any other press goes to the normal
        // child picking.
        if (this.inHeader(mouseX, mouseY) && button == 0) {
            this.dragging = true;
            return this;
        }
        return super.pickMouseDown(mouseX, mouseY, button);
    }

    @Override
    public boolean onMouseDrag(final double mouseX, final double mouseY, final double dragX, final double dragY) {

        if (!this.dragging) {
            return false;
        }
        // Drag deltas add to the current offset, then get the same bounds as clampToScreen, so the
        // window cannot be dragged off screen.
        float nextX = this.offsetX + (float) dragX;
        float nextY = this.offsetY + (float) dragY;
        final BaseComposeScreen screen = this.screen();
        if (screen != null) {
            nextX = Math.clamp(nextX, -this.x, Math.max(-this.x, screen.width - this.width - this.x));
            nextY = Math.clamp(nextY, -this.y, Math.max(-this.y, screen.height - this.height - this.y));
        }
        this.offset(nextX, nextY);
        return true;
    }

    @Override
    public void onMouseUp(final double mouseX, final double mouseY, final int button) {

        // The offset is saved only at the end of a real drag on a persisted window. dragging is
        // reset for any button.
        if (this.dragging && this.persistId != null) {
            WindowPositions.put(this.persistId, this.offsetX, this.offsetY);
        }
        this.dragging = false;
    }
}
