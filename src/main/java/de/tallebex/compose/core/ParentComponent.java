/*
 * Base for containers: keeps an ordered list of children plus padding, a background surface and a
 * content offset, and extends Component's layout, drawing and input passes to recurse into the
 * children. mount positions the container and then calls arrange, which subclasses implement to
 * place children inside the padded area shifted by the offset. Children draw in list order, while
 * mouse-down, scroll and tooltip lookups walk the list from last to first, so the child painted on
 * top is asked first. A container answers for itself only when no child did.
 */
package de.tallebex.compose.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that owns children and arranges them: {@link #arrange} positions the
 * children inside the padded content area.
 */
public abstract class ParentComponent extends Component {

    protected final List<Component> children = new ArrayList<>();
    protected Insets padding = Insets.NONE;
    protected Surface surface = Surface.NONE;
    protected float offsetX;
    protected float offsetY;

    // --- children & config ------------------------------------------------------------

    public ParentComponent child(Component child) {
        // Setting the parent lets requestReflow and screen() walk up from the child to the screen.
        child.parent = this;
        children.add(child);
        return this;
    }

    public ParentComponent removeChild(Component child) {
        children.remove(child);
        // The detached child can no longer reach the screen through requestReflow or screen().
        child.parent = null;
        return this;
    }

    public ParentComponent clearChildren() {
        for (Component child : children) {
            child.parent = null;
        }
        children.clear();
        return this;
    }

    public List<Component> children() {
        return children;
    }

    public ParentComponent padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    public ParentComponent surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    public Insets padding() {
        return padding;
    }

    /** Shift all children by the given amount and re-arrange them. */
    public void offset(float offsetX, float offsetY) {
        // Only arrange runs, not inflate, so children move but keep their sizes.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        arrange();
    }

    public float offsetX() {
        return offsetX;
    }

    public float offsetY() {
        return offsetY;
    }

    // --- geometry helpers ----------------------------------------------------------------

    /** Origin of the content area (padding and offset applied). */
    protected int contentX() {
        // Fractional offsets round to whole pixels, e.g. an offsetY of -12.6 shifts content by
        // -13.
        return x + padding.left() + Math.round(offsetX);
    }

    protected int contentY() {
        return y + padding.top() + Math.round(offsetY);
    }

    protected int innerWidth() {
        // Clamped at 0 so padding larger than the container never yields a negative inner size.
        return Math.max(0, width - padding.horizontal());
    }

    protected int innerHeight() {
        return Math.max(0, height - padding.vertical());
    }

    // --- layout passes --------------------------------------------------------------------

    /** Position all children within {@link #innerWidth()}/{@link #innerHeight()}. */
    protected abstract void arrange();

    @Override
    public void mount(int slotX, int slotY) {
        // Position first: arrange reads x and y through contentX and contentY.
        super.mount(slotX, slotY);
        arrange();
    }

    // --- rendering & input ------------------------------------------------------------------

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        // The surface paints before the children, so it stays behind them.
        surface.draw(context, this);
        for (Component child : children) {
            child.render(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public Component pickMouseDown(double mouseX, double mouseY, int button) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            // Containers are descended even when the point lies outside their bounds, so a
            // descendant placed outside its container can still be picked; leaves must contain the
            // point.
            if (child.isVisible() && (child instanceof ParentComponent || child.hit(mouseX, mouseY))) {
                Component picked = child.pickMouseDown(mouseX, mouseY, button);
                if (picked != null) {
                    return picked;
                }
            }
        }
        // No child consumed the event, so this container's own onMouseDown decides.
        return super.pickMouseDown(mouseX, mouseY, button);
    }

    @Override
    public boolean pickScroll(double mouseX, double mouseY, double amount) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            if (child.isVisible() && (child instanceof ParentComponent || child.hit(mouseX, mouseY))) {
                if (child.pickScroll(mouseX, mouseY, amount)) {
                    return true;
                }
            }
        }
        return super.pickScroll(mouseX, mouseY, amount);
    }

    @Override
    public Component findById(String searchId) {
        // Pre-order search: with duplicate ids the first match in tree order wins.
        if (searchId.equals(id)) {
            return this;
        }
        for (Component child : children) {
            Component found = child.findById(searchId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void collectFocusable(List<Component> out) {
        super.collectFocusable(out);
        // A hidden container contributes neither itself nor any descendant.
        if (!visible) {
            return;
        }
        for (Component child : children) {
            child.collectFocusable(out);
        }
    }

    /** Deepest visible component under the cursor that carries a tooltip, if any. */
    public Component hoveredWithTooltip(double mouseX, double mouseY) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            // Unlike picking, the point must lie inside every container on the path for a
            // descendant's tooltip to be found.
            if (child.hit(mouseX, mouseY)) {
                if (child instanceof ParentComponent parentChild) {
                    Component deep = parentChild.hoveredWithTooltip(mouseX, mouseY);
                    if (deep != null) {
                        return deep;
                    }
                }
                // The child's own tooltip is used only when nothing deeper under the cursor
                // carries one.
                if (child.tooltipLines() != null) {
                    return child;
                }
            }
        }
        // The container's own tooltip comes last and only when the point is inside its bounds.
        return tooltipLines != null && hit(mouseX, mouseY) ? this : null;
    }
}
