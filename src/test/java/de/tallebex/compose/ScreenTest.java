/*
 * Tests how BaseComposeScreen handles frames and input through TestScreen. The cases cover layout
 * at the screen size, the drawing order of tree, overlay and tooltip, and the routing of clicks,
 * drags, keys and typed text. They also cover focus and Tab order, and the single overlay slot.
 * Menu is an overlay that counts clicks and records being closed, so tests can see when the screen
 * dismisses it.
 */
package de.tallebex.compose;

import static de.tallebex.compose.TestScreen.click;
import static de.tallebex.compose.TestScreen.drag;
import static de.tallebex.compose.TestScreen.frame;
import static de.tallebex.compose.TestScreen.key;
import static de.tallebex.compose.TestScreen.release;
import static de.tallebex.compose.TestScreen.settle;
import static de.tallebex.compose.TestScreen.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.container.ScrollContainer;
import de.tallebex.compose.container.StackLayout;
import de.tallebex.compose.core.BaseComposeScreen;
import de.tallebex.compose.core.ComposeContext;
import de.tallebex.compose.core.Sizing;
import de.tallebex.compose.widget.BoxComponent;
import de.tallebex.compose.widget.ButtonComponent;
import de.tallebex.compose.widget.CheckboxComponent;
import de.tallebex.compose.widget.LabelComponent;
import de.tallebex.compose.widget.SliderComponent;
import de.tallebex.compose.widget.TextBoxComponent;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreenTest {

    /** An overlay that draws "menu" and takes clicks right of x=100. */
    private static final class Menu implements BaseComposeScreen.Overlay {
        int clicks;
        boolean closed;

        @Override
        public void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
            context.text("menu", 100, 100, -1);
        }

        /**
         * Returning false for clicks left of x=100 is how a test makes a click miss the overlay.
         */
        @Override
        public boolean click(double mouseX, double mouseY, int button) {
            clicks++;
            return mouseX >= 100;
        }

        @Override
        public void closed() {
            closed = true;
        }
    }

    /** Build fills the root at the screen size; a frame reflows on request, draws tree, overlay, tooltip; resize lays out again. */
    @Test
    void screenLifecycle() {
        TestScreen screen = TestScreen.open(root -> root.child(new LabelComponent("hello").tooltip(Component.literal("tip")).id("label")));
        // 427 by 240 is the screen size TestScreen opens at, and the root fills it.
        assertEquals(List.of(427, 240), List.of(screen.root().width(), screen.root().height()));
        LabelComponent label = (LabelComponent) screen.findById("label");
        screen.setOverlay(new Menu());
        label.text("hello world");
        // The label keeps the width of hello, 30, until the next frame reflows it to 66 for hello
        // world.
        assertEquals(30, label.width());
        GuiGraphicsExtractor graphics = frame(1, 1);
        assertEquals(66, label.width());
        // The text order shows the draw order: tree, then overlay, then the tooltip of the label
        // hovered at 1, 1.
        assertEquals(List.of("hello world", "menu", "tip"), graphics.texts());
        screen.init(200, 100);
        assertEquals(List.of(200, 100), List.of(screen.root().width(), screen.root().height()));
        // Resizing through init lays the root out at 200 by 100 and drops the overlay.
        assertNull(screen.overlay());
    }

    /** The topmost taker gets the click, then the drags and the release; clicks set or clear focus. */
    @Test
    void mouseGoesToTheTopmostTaker() {
        int[] presses = new int[2];
        SliderComponent slider = new SliderComponent(0, 100, 50, null);
        TestScreen.open(root -> {
            StackLayout stack = new StackLayout();
            stack.child(new ButtonComponent("under", b -> presses[0]++).sizing(Sizing.fixed(40), Sizing.fixed(16)));
            stack.child(new ButtonComponent("over", b -> presses[1]++).sizing(Sizing.fixed(40), Sizing.fixed(16)));
            root.child(stack).child(slider.sizing(Sizing.fixed(108), Sizing.fixed(14)));
        });
        click(5, 5);
        // Both buttons fill the same stack cell; only the later child, drawn on top, is pressed.
        assertEquals(List.of(0, 1), List.of(presses[0], presses[1]));
        click(4, 20);
        // The 108-wide slider sits below the 16-tall stack; x=4 maps to its minimum.
        assertEquals(0, slider.value());
        assertTrue(slider.isFocused());
        drag(400, 200, 396, 180);
        // A drag after the click keeps going to the slider even far outside it, and the value
        // clamps at 100.
        assertEquals(100, slider.value());
        release(400, 200);
        drag(4, 20, -396, -180);
        // After release, drags no longer reach the slider, so the value stays at 100.
        assertEquals(100, slider.value());
        click(300, 200);
        assertFalse(slider.isFocused());
        // Scrolling over empty space returns false, since no component takes it.
        assertFalse(Minecraft.getInstance().screen.mouseScrolled(300, 200, 0, 1));
    }

    /** Keys and characters reach the focused component; Tab cycles in tree order and scrolls into view; Escape closes the overlay. */
    @Test
    void keyboardFollowsFocus() {
        TextBoxComponent box = new TextBoxComponent("", null);
        int[] presses = {0};
        ButtonComponent button = new ButtonComponent("ok", b -> presses[0]++);
        CheckboxComponent check = new CheckboxComponent("c", false, null);
        TestScreen screen = TestScreen.open(root -> {
            ScrollContainer scroll = new ScrollContainer();
            scroll.child(FlowLayout.vertical().child(box).child(button).child(check));
            root.child(scroll.sizing(Sizing.fixed(100), Sizing.fixed(20)));
        });
        // The first Tab focuses the first focusable component in tree order, the text box.
        key(GLFW.GLFW_KEY_TAB, 0);
        type("hi");
        assertEquals("hi", box.value());
        key(GLFW.GLFW_KEY_TAB, 0);
        settle();
        assertTrue(button.isFocused());
        // The 20-pixel-tall scroll container moves so that the focused button lies within it.
        assertTrue(button.y() >= 0 && button.y() + button.height() <= 20, "scrolled into view");
        key(GLFW.GLFW_KEY_ENTER, 0);
        assertEquals(1, presses[0]);
        key(GLFW.GLFW_KEY_TAB, GLFW.GLFW_MOD_SHIFT);
        assertTrue(box.isFocused());
        key(GLFW.GLFW_KEY_TAB, GLFW.GLFW_MOD_SHIFT);
        // Shift+Tab from the first component wraps around to the last.
        assertTrue(check.isFocused());
        Menu menu = new Menu();
        screen.setOverlay(menu);
        key(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(screen.overlay());
        assertTrue(menu.closed);
    }

    /** The overlay draws over the tree and takes the next click, a miss closes it; the tooltip follows the cursor on screen. */
    @Test
    void overlayAndTooltip() {
        int[] presses = {0};
        TestScreen screen = TestScreen.open(root -> root
                .child(new ButtonComponent("b", b -> presses[0]++))
                .child(new BoxComponent(0xFF000000).tooltip(Component.literal("tip")).sizing(Sizing.fill(100), Sizing.expand())));
        Menu menu = new Menu();
        screen.setOverlay(menu);
        assertEquals(List.of("b", "menu", "tip"), frame(20, 20).texts());
        click(150, 150);
        // Menu accepts clicks at x of 100 or more, so the overlay stays.
        assertEquals(menu, screen.overlay());
        click(2, 2);
        assertTrue(menu.closed);
        assertNull(screen.overlay());
        // The click at 2, 2 missed the overlay and closed it, but the button under it still got no
        // press.
        assertEquals(0, presses[0]);
        GuiGraphicsExtractor.Call tip = frame(20, 60).calls.getLast();
        // The tooltip is drawn at an offset from the cursor: 12 right and 17 up from 20, 60.
        assertEquals(List.of(32, 43), tip.args().subList(0, 2));
        tip = frame(426, 239).calls.getLast();
        // Near the bottom-right corner it is pushed back inside the 427 by 240 screen.
        assertEquals(List.of(403, 222), tip.args().subList(0, 2));
    }

    /** Focus: Tab skips hidden and inactive components and starts over at the end; a picked non-focusable component clears focus. */
    @Test
    void focusSkipsWhatCannotTakeIt() {
        ButtonComponent first = new ButtonComponent("1", null);
        ButtonComponent inactive = new ButtonComponent("2", null).active(false);
        FlowLayout hidden = FlowLayout.vertical();
        ButtonComponent last = new ButtonComponent("3", b -> { });
        TestScreen.open(root -> root.child(first).child(inactive).child(hidden.child(new CheckboxComponent("h", false, null))).child(last));
        hidden.visible(false);
        key(GLFW.GLFW_KEY_TAB, 0);
        key(GLFW.GLFW_KEY_TAB, 0);
        // Two Tabs reach the last button: the first lands on first, and the second skips the
        // inactive button and the checkbox inside the hidden flow.
        assertTrue(last.isFocused());
        key(GLFW.GLFW_KEY_TAB, 0);
        assertTrue(first.isFocused());
        click(inactive);
        // Clicking the inactive button moves focus off first without focusing the clicked button.
        assertFalse(first.isFocused());
    }

    /** Replacing an overlay closes the old one; setting the same one again does not. */
    @Test
    void replacingTheOverlayClosesTheOldOne() {
        TestScreen screen = TestScreen.open(root -> { });
        Menu first = new Menu();
        screen.setOverlay(first);
        screen.setOverlay(first);
        assertFalse(first.closed);
        screen.setOverlay(new Menu());
        assertTrue(first.closed);
    }
}
