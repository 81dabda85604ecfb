/*
 * A vertical flow whose header strip hides or shows all of its children when it is left-clicked.
 * While collapsed, the measured height drops to the padding alone, and children are neither drawn
 * nor given mouse presses. Each toggle asks for a reflow so the new size takes effect. Children
 * added later pick up the current state through child().
 */
package de.tallebex.compose.container;

import de.tallebex.compose.core.ComposeContext;
import de.tallebex.compose.core.Insets;
import de.tallebex.compose.core.ParentComponent;

import net.minecraft.network.chat.Component;

public class CollapsibleContainer extends FlowLayout {

    /**
     * Height in pixels of the clickable title band. The top padding of HEADER + 3 = 15 starts the
     * children below it, and inHeader uses it as the hit band.
     */
    protected static final int HEADER = 12;

    protected Component title;
    protected boolean collapsed;
    protected int accentColor = 0xFF5BF5D2;

    public CollapsibleContainer(final Component title, final boolean collapsed) {

        super(FlowLayout.Direction.VERTICAL);
        this.title = title;
        this.collapsed = collapsed;
        this.padding(Insets.of(HEADER + 3, 2, 2, 6));
    }

    public CollapsibleContainer(final String title) {

        this(Component.literal(title), false);
    }

    public boolean collapsed() {

        return this.collapsed;
    }

    public void toggle() {

        // Hiding every child makes FlowLayout's measuring, inflating and arranging loops skip
        // them, so a collapsed container lays out as empty.
        this.collapsed = !this.collapsed;
        for (final de.tallebex.compose.core.Component child : this.children) {
            child.visible(!this.collapsed);
        }
        this.requestReflow();
    }

    @Override
    public ParentComponent child(final de.tallebex.compose.core.Component child) {

        // Without this, a child added while the container is collapsed would stay visible and be
        // laid out under a closed header.
        child.visible(!this.collapsed);
        return super.child(child);
    }

    protected boolean inHeader(final double px, final double py) {

        // The test is half-open and uses the unshifted x/y, so the band spans the full width and
        // rows y to y + 11.
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + HEADER;
    }

    @Override
    protected int contentHeight(final int availW, final int availH) {

        if (this.collapsed) {
            // Collapsed height is the padding alone, which still includes the header band, so the
            // strip stays visible and clickable.
            return this.padding.vertical();
        }
        return super.contentHeight(availW, availH);
    }

    @Override
    protected void draw(final ComposeContext context, final int mouseX, final int mouseY, final float delta) {

        context.fill(this.x, this.y, this.x + this.width, this.y + HEADER, 0xFF1C1C30);
        // HEADER / 2 - 4 = 2, so the arrow and the title sit 2 px below the top of the strip.
        context.text(this.collapsed ? ">" : "v", this.x + 3, this.y + HEADER / 2 - 4, this.accentColor);
        context.text(this.title, this.x + HEADER, this.y + HEADER / 2 - 4, 0xFFF2F2F2);
        if (!this.collapsed) {
            // A one-pixel guide line at x + 1 runs from the header bottom to the container bottom,
            // and is drawn only when expanded.
            context.fill(this.x + 1, this.y + HEADER, this.x + 2, this.y + this.height, 0x805BF5D2);
            for (final de.tallebex.compose.core.Component child : this.children) {
                child.render(context, mouseX, mouseY, delta);
            }
        }
    }

    @Override
    public de.tallebex.compose.core.Component pickMouseDown(final double mouseX, final double mouseY, final int button) {

        // Only button 0 on the header toggles, and returning this claims the press. When
        // collapsed, presses elsewhere return null so hidden children can never be picked.
        if (this.inHeader(mouseX, mouseY) && button == 0) {
            this.toggle();
            return this;
        }
        if (this.collapsed) {
            return null;
        }
        return super.pickMouseDown(mouseX, mouseY, button);
    }
}
