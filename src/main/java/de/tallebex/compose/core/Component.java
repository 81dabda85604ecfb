package de.tallebex.compose.core;

import de.tallebex.compose.anim.Easing;
import de.tallebex.compose.anim.Tween;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/**
 * Base of everything in the tree: sizing, margins, hover/focus state
 * and tween animations driven per frame. The layout arrangement lives in
 * {@link ParentComponent}.
 */
public abstract class Component {

    protected ParentComponent parent;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Sizing horizontalSizing = Sizing.content();
    protected Sizing verticalSizing = Sizing.content();
    protected Insets margins = Insets.NONE;
    protected boolean visible = true;
    protected boolean hovered;
    protected boolean focused;
    protected String id;
    protected List<net.minecraft.network.chat.Component> tooltipLines;
    private final List<Tween> animations = new ArrayList<>();

    // --- configuration ------------------------------------------------------------

    public Component sizing(Sizing horizontal, Sizing vertical) {
        this.horizontalSizing = horizontal;
        this.verticalSizing = vertical;
        return this;
    }

    public Component sizing(Sizing both) {
        return sizing(both, both);
    }

    public Component margins(Insets margins) {
        this.margins = margins;
        return this;
    }

    public Component id(String id) {
        this.id = id;
        return this;
    }

    public Component visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public Component tooltip(net.minecraft.network.chat.Component... lines) {
        this.tooltipLines = List.of(lines);
        return this;
    }

    // --- geometry & state -----------------------------------------------------------

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Width plus horizontal margins — the slot this component takes in its parent. */
    public int fullWidth() {
        return width + margins.horizontal();
    }

    public int fullHeight() {
        return height + margins.vertical();
    }

    public String id() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isFocused() {
        return focused;
    }

    public ParentComponent parent() {
        return parent;
    }

    public List<net.minecraft.network.chat.Component> tooltipLines() {
        return tooltipLines;
    }

    public Sizing horizontalSizing() {
        return horizontalSizing;
    }

    public Sizing verticalSizing() {
        return verticalSizing;
    }

    // --- layout passes --------------------------------------------------------------

    /**
     * First pass: resolve this component's own size from its sizings within the
     * space left after margins.
     */
    public void inflate(int spaceW, int spaceH) {
        // Margins come off the space first and never drive it negative; the resolved size excludes
        // them.
        int availW = Math.max(0, spaceW - margins.horizontal());
        int availH = Math.max(0, spaceH - margins.vertical());
        // The content size is computed lazily and only for CONTENT sizing, so FIXED and FILL never
        // measure the content.
        this.width = horizontalSizing.resolve(availW, () -> contentWidth(availW, availH));
        this.height = verticalSizing.resolve(availH, () -> contentHeight(availW, availH));
    }

    /** Natural width of the content for a {@link Sizing#content()} sizing. */
    protected abstract int contentWidth(int availWidth, int availHeight);

    /** Natural height of the content for a {@link Sizing#content()} sizing. */
    protected abstract int contentHeight(int availWidth, int availHeight);

    /**
     * Second pass: position this component inside the slot its parent allotted it.
     * Containers override this to arrange their children after positioning themselves.
     */
    public void mount(int slotX, int slotY) {
        // The slot origin is the outer corner; the margin moves the component inward to its drawn
        // position.
        this.x = slotX + margins.left();
        this.y = slotY + margins.top();
    }

    // --- rendering & input ------------------------------------------------------------

    public final void render(ComposeContext context, int mouseX, int mouseY, float delta) {
        // Hidden components skip their tween updates as well, so animations pause until the
        // component is shown again.
        if (!visible) {
            return;
        }
        update(delta);
        // Hover is recomputed every frame from the current bounds, before draw uses it.
        this.hovered = hit(mouseX, mouseY);
        draw(context, mouseX, mouseY, delta);
    }

    /** Advance animations by one frame, dropping finished ones. */
    protected void update(float delta) {
        Iterator<Tween> it = animations.iterator();
        while (it.hasNext()) {
            // tick() returning true means the tween has finished; it is removed through the
            // iterator so the list can be changed while it is walked.
            if (it.next().tick()) {
                it.remove();
            }
        }
    }

    /** Draw the component itself (container children included where they want). */
    protected abstract void draw(ComposeContext context, int mouseX, int mouseY, float delta);

    public boolean hit(double px, double py) {
        // Right and bottom edges are exclusive, so adjacent components never share a pixel. Hidden
        // components never hit.
        return visible && px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * Input targeting: {@link ParentComponent}s route to their children first (deepest
     * hit wins); leaves consume via {@link #onMouseDown} or let the event bubble up.
     */
    public Component pickMouseDown(double mouseX, double mouseY, int button) {
        return onMouseDown(mouseX, mouseY, button) ? this : null;
    }

    public boolean pickScroll(double mouseX, double mouseY, double amount) {
        return onMouseScroll(mouseX, mouseY, amount);
    }

    // --- input callbacks ----------------------------------------------------------------

    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        return false;
    }

    public void onMouseUp(double mouseX, double mouseY, int button) {
    }

    public boolean onMouseDrag(double mouseX, double mouseY, double dragX, double dragY) {
        return false;
    }

    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean onKeyPress(KeyEvent event) {
        return false;
    }

    public boolean onCharTyped(CharacterEvent event) {
        return false;
    }

    public boolean focusable() {
        return false;
    }

    public void onFocusChanged(boolean nowFocused) {
        this.focused = nowFocused;
    }

    // --- animation & queries -------------------------------------------------------------

    public void animate(Tween tween) {
        animations.add(tween);
    }

    public void animateFloat(float from, float to, long durationMs, Easing easing, Tween.FloatSetter setter) {
        animations.add(new Tween(from, to, durationMs, easing, setter));
    }

    public Component findById(String searchId) {
        // Written as searchId.equals(id) so a component without an id simply fails to match; a
        // null searchId throws.
        return searchId.equals(id) ? this : null;
    }

    /** Ask the owning screen for a reflow — call after mutating the tree at runtime. */
    public void requestReflow() {
        // A detached component drops the request, because no screen above it can reflow.
        if (parent != null) {
            parent.requestReflow();
        }
    }

    public BaseComposeScreen screen() {
        return parent != null ? parent.screen() : null;
    }

    /** Depth-first collection of {@link #focusable()} components, in tree order. */
    public void collectFocusable(List<Component> out) {
        // This component is added before its children, which gives the depth-first tree order that
        // Tab walks.
        if (visible && focusable()) {
            out.add(this);
        }
    }
}
