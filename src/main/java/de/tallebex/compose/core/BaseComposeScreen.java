/*
 * Hosts a component tree under a full-screen vertical FlowLayout root and routes the screen's
 * rendering and input into it. init creates the root, lets the subclass fill it in build, then
 * runs inflate followed by mount. Later reflow requests from anywhere in the tree only set a flag,
 * and the next rendered frame acts on it before drawing. Each frame paints the tree, then the
 * overlay if one is open, then the tooltip of the deepest hovered component, so each layer covers
 * the ones before it. Mouse, key and character events reach the overlay, the focused component or
 * the picked component, with the base Screen handling what they leave.
 */
package de.tallebex.compose.core;

import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.container.ScrollContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

/**
 * The root of a Compose UI. Subclasses fill the component tree in {@link #build} and
 * are otherwise free to leave {@code init} alone. Hosts a single optional overlay
 * that draws on top of the tree and swallows clicks.
 */
public abstract class BaseComposeScreen extends Screen {

    /** Topmost layer: draws over the component tree and intercepts input first. */
    public interface Overlay {
        /**
         * Called each frame after the component tree and before the tooltip.
         */
        void draw(ComposeContext context, int mouseX, int mouseY, float delta);

        /** @return {@code true} if the click was consumed; a miss closes the overlay. */
        boolean click(double mouseX, double mouseY, int button);

        /**
         * Returning false lets the scroll fall through to the component tree.
         */
        default boolean scroll(double mouseX, double mouseY, double amount) {
            return false;
        }

        /**
         * Fired by setOverlay when a different overlay replaces this one, and by closeOverlay.
         */
        default void closed() {
        }
    }

    /**
     * Recreated on every init, so a reference kept from an earlier init points at a detached tree.
     */
    protected FlowLayout root;
    /**
     * Receives key and character events before the base Screen; change it through setFocus so the
     * focus callbacks fire.
     */
    protected Component focusTarget;
    /**
     * The component that took the last mouse-down; it gets drag and mouse-up events until the
     * button is released.
     */
    protected Component dragTarget;
    protected Overlay overlay;
    /**
     * Set by the root's requestReflow and cleared at the start of the next rendered frame.
     */
    private boolean reflowScheduled;

    protected BaseComposeScreen(net.minecraft.network.chat.Component title) {
        super(title);
    }

    /** Fill {@code root} with the screen's components. The root fills the whole screen. */
    protected abstract void build(FlowLayout root);

    @Override
    protected void init() {
        BaseComposeScreen self = this;
        // The root has no parent, so the parent walks in Component.requestReflow and screen() end
        // here, and this subclass answers them for the screen.
        this.root = new FlowLayout(FlowLayout.Direction.VERTICAL) {
            @Override
            public void requestReflow() {
                // Only a flag, so many requests in one frame cause a single reflow before the next
                // draw.
                self.reflowScheduled = true;
            }

            @Override
            public BaseComposeScreen screen() {
                return self;
            }
        };
        this.root.sizing(Sizing.fill(100), Sizing.fill(100));
        // init can run more than once, so focus and drag targets from the previous tree are
        // dropped and any overlay is notified and closed.
        this.focusTarget = null;
        this.dragTarget = null;
        this.closeOverlay();
        build(this.root);
        // Layout runs before the first frame so sizes and positions exist for rendering and
        // picking.
        reflow();
    }

    /** Re-run inflate/mount for the current size (after content changes at runtime). */
    public void reflow() {
        // inflate must come first: mount places children using the sizes inflate resolved.
        root.inflate(width, height);
        root.mount(0, 0);
    }

    public void setOverlay(Overlay overlay) {
        // Setting the same overlay again does not call closed on it.
        if (this.overlay != null && this.overlay != overlay) {
            this.overlay.closed();
        }
        this.overlay = overlay;
    }

    /** Drop the overlay, notifying it first. No-op when none is open. */
    public void closeOverlay() {
        if (overlay != null) {
            overlay.closed();
            overlay = null;
        }
    }

    public Overlay overlay() {
        return overlay;
    }

    public FlowLayout root() {
        return root;
    }

    public Component findById(String id) {
        return root.findById(id);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);

        // A deferred reflow runs before drawing so this frame already uses the updated layout.
        if (reflowScheduled) {
            reflowScheduled = false;
            reflow();
        }

        ComposeContext context = new ComposeContext(graphics, font, width, height);
        root.render(context, mouseX, mouseY, deltaTicks);
        if (overlay != null) {
            overlay.draw(context, mouseX, mouseY, deltaTicks);
        }
        drawTooltip(context, mouseX, mouseY);
    }

    /** Draw the deepest {@link Component#tooltip} hovered right now, after everything else. */
    private void drawTooltip(ComposeContext context, int mouseX, int mouseY) {
        Component target = root.hoveredWithTooltip(mouseX, mouseY);
        if (target == null || target.tooltipLines() == null || target.tooltipLines().isEmpty()) {
            return;
        }
        List<net.minecraft.network.chat.Component> lines = target.tooltipLines();
        // Each line gets two pixels of spacing; the box adds 4 pixels of padding per side
        // horizontally and 6 pixels vertically in total.
        int lineHeight = context.lineHeight() + 2;
        int boxW = 0;
        for (net.minecraft.network.chat.Component line : lines) {
            boxW = Math.max(boxW, context.textWidth(line));
        }
        boxW += 8;
        int boxH = lines.size() * lineHeight + 6;
        // Clamp the box so it stays on screen near the right/bottom edge.
        int bx = Math.clamp(mouseX + 8, 2, Math.max(2, width - boxW - 2));
        // The box sits above the cursor; near the top edge the value drops below 2 and is clamped
        // to 2.
        int by = Math.clamp(mouseY - boxH - 4, 2, Math.max(2, height - boxH - 2));
        context.panel(bx, by, boxW, boxH, 0xF0100818, 0xFF5BF5D2);
        int ty = by + 4;
        for (net.minecraft.network.chat.Component line : lines) {
            context.text(line, bx + 4, ty, 0xFFF2F2F2);
            ty += lineHeight;
        }
    }

    /** Move keyboard focus, firing focus-change events on both ends. */
    protected void setFocus(Component target) {
        // Re-focusing the current target fires no false/true pair.
        if (focusTarget == target) {
            return;
        }
        if (focusTarget != null) {
            focusTarget.onFocusChanged(false);
        }
        this.focusTarget = target;
        if (target != null) {
            target.onFocusChanged(true);
        }
    }

    /** Tab / Shift+Tab: advance focus through the focusable components in tree order. */
    private void cycleFocus(boolean backwards) {
        List<Component> focusable = new ArrayList<>();
        root.collectFocusable(focusable);
        if (focusable.isEmpty()) {
            return;
        }
        // -1 when nothing is focused or the focused component is no longer in the list, in which
        // case forward starts at the first entry and backward at the last.
        int index = focusable.indexOf(focusTarget);
        int next;
        if (index < 0) {
            next = backwards ? focusable.size() - 1 : 0;
        } else {
            // floorMod wraps both ways: with 3 entries, index 0 going backward gives -1 mod 3 = 2.
            next = Math.floorMod(index + (backwards ? -1 : 1), focusable.size());
        }
        Component target = focusable.get(next);
        setFocus(target);
        scrollIntoView(target);
    }

    /** Scroll every enclosing {@link ScrollContainer} until {@code target} is visible. */
    private void scrollIntoView(Component target) {
        // Every enclosing scroll container is adjusted, innermost first.
        for (ParentComponent ancestor = target.parent(); ancestor != null; ancestor = ancestor.parent()) {
            if (ancestor instanceof ScrollContainer scroll) {
                scroll.ensureVisible(target);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While an overlay is open every click is consumed: a hit goes to the overlay, and a miss
        // only closes it without reaching the tree.
        if (overlay != null) {
            if (overlay.click(event.x(), event.y(), event.button())) {
                return true;
            }
            closeOverlay();
            return true;
        }
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        Component picked = root.pickMouseDown(event.x(), event.y(), event.button());
        // Clicking a non-focusable component or empty space clears focus.
        setFocus(picked != null && picked.focusable() ? picked : null);
        // Null when nothing consumed the click, which also ends any previous drag target.
        dragTarget = picked;
        return picked != null;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragTarget != null && dragTarget.onMouseDrag(event.x(), event.y(), dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends the drag and is consumed while a drag target exists.
        if (dragTarget != null) {
            dragTarget.onMouseUp(event.x(), event.y(), event.button());
            dragTarget = null;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        // Only the vertical amount is passed to the overlay and the tree; horizontal scrolling
        // reaches only the base Screen.
        if (overlay != null && overlay.scroll(mouseX, mouseY, amountY)) {
            return true;
        }
        if (root.pickScroll(mouseX, mouseY, amountY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, amountX, amountY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape only closes the overlay when one is open; otherwise it goes to the focused
        // component and then the base Screen.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE && overlay != null) {
            closeOverlay();
            return true;
        }
        // The focused component sees keys before Tab handling, so it can consume Tab itself.
        if (focusTarget != null && focusTarget.onKeyPress(event)) {
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_TAB) {
            cycleFocus((event.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (focusTarget != null && focusTarget.onCharTyped(event)) {
            return true;
        }
        return super.charTyped(event);
    }
}
