/*
 * Drives the containers and the animation code through a TestScreen: scrolling with the wheel, the
 * thumb and ensureVisible, collapsing a section, dragging a persisted window and running tweens,
 * plus the easing curves on their own. Positions are read back only after settle() or frame() has
 * let the screen lay out and advance.
 */
package de.tallebex.compose;

import static de.tallebex.compose.TestScreen.click;
import static de.tallebex.compose.TestScreen.drag;
import static de.tallebex.compose.TestScreen.frame;
import static de.tallebex.compose.TestScreen.release;
import static de.tallebex.compose.TestScreen.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tallebex.compose.anim.Easing;
import de.tallebex.compose.anim.Tween;
import de.tallebex.compose.container.CollapsibleContainer;
import de.tallebex.compose.container.DraggableContainer;
import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.container.ScrollContainer;
import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.Sizing;
import de.tallebex.compose.widget.BoxComponent;
import de.tallebex.compose.widget.ButtonComponent;
import de.tallebex.compose.widget.LabelComponent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import org.junit.jupiter.api.Test;

class ContainerTest {

    /** The wheel and the thumb scroll the content, which is clipped to the viewport; ensureVisible scrolls back to a child. */
    @Test
    void scrollContainer() {
        FlowLayout content = FlowLayout.vertical();
        for (int i = 0; i < 10; i++) {
            content.child(new BoxComponent(0xFF000000 | i).sizing(Sizing.fixed(20)));
        }
        Component first = content.children().get(0);
        ScrollContainer scroll = new ScrollContainer();
        // Ten 20-pixel boxes make 200 pixels of content in a 50-pixel viewport, which leaves 150
        // pixels to scroll.
        TestScreen.open(root -> root.child(scroll.child(content).sizing(Sizing.fixed(100), Sizing.fixed(50))));
        assertTrue(Minecraft.getInstance().screen.mouseScrolled(10, 10, 0, -1));
        settle();
        // One wheel notch scrolls 18 pixels; settle lets the animated scroll reach its target.
        assertEquals(-18, first.y());
        // x=97 is inside the six pixels right of the 94-pixel clip, where the scrollbar thumb
        // sits.
        click(97, 6);
        drag(97, 20, 0, 14);
        release(97, 20);
        assertEquals(-75, first.y());
        GuiGraphicsExtractor graphics = frame(0, 0);
        // The clip covers only the 94-pixel content area, and the content's draw calls fall
        // between it and the scissorOff at index 11.
        assertEquals(new Call("scissor", null, List.of(0, 0, 94, 50)), graphics.calls.get(0));
        assertEquals(new Call("scissorOff", null, List.of()), graphics.calls.get(11));
        scroll.ensureVisible(first);
        settle();
        assertEquals(0, first.y());
        Component middle = content.children().get(4);
        scroll.ensureVisible(middle);
        // Asking twice before settling still ends at 28, so a second request for the same child
        // does not scroll further; 28 plus its 20-pixel height leaves it 2 pixels above the
        // viewport's bottom.
        scroll.ensureVisible(middle);
        settle();
        assertEquals(28, middle.y());
    }

    /** A left click on the header hides the children and reflows; another shows them again. */
    @Test
    void collapsibleHidesItsChildren() {
        CollapsibleContainer section = new CollapsibleContainer("Section");
        LabelComponent after = new LabelComponent("after");
        TestScreen.open(root -> root.child(section.child(new ButtonComponent("b", null))).child(after));
        // 33 is 17 for the header row plus 16 for the button; collapsing takes the button away,
        // and after rises to 17.
        assertEquals(33, after.y());
        click(section);
        assertEquals(List.of(">", "Section", "after"), frame(0, 0).texts());
        assertEquals(17, after.y());
        click(section);
        assertEquals(List.of("v", "Section", "b", "after"), frame(0, 0).texts());
        assertEquals(33, after.y());
    }

    /** The title bar drags the window, which stays on screen; the position is saved and restored on the next open. */
    @Test
    void draggableWindowMovesAndRemembers() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("exc_compose/windows.json");
        Files.deleteIfExists(file);
        LabelComponent inside = new LabelComponent("inside");
        TestScreen.open(root -> root.child(new DraggableContainer("Win").persistId("test_window").child(inside)));
        click(2, 2);
        // The 30, 20 drag moves the content by the same amount, from 4, 17 to 34, 37.
        drag(32, 22, 30, 20);
        assertEquals(List.of(34, 37), List.of(inside.x(), inside.y()));
        drag(1000, 1000, 1000, 1000);
        release(1000, 1000);
        // A drag far past the screen edge is clamped, which keeps the window inside the 427 by 240
        // screen.
        assertEquals(List.of(387, 227), List.of(inside.x(), inside.y()));
        assertTrue(Files.readString(file).contains("test_window"));
        LabelComponent reopened = new LabelComponent("inside");
        TestScreen.open(root -> root.child(new DraggableContainer("Win").persistId("test_window").child(reopened)));
        // The new window reads its position back from windows.json under the persist id.
        assertEquals(List.of(387, 227), List.of(reopened.x(), reopened.y()));
    }

    /** Tweens run through their easing each frame, then call back; a hidden component's tweens wait. */
    @Test
    void animationsRunEachFrame() throws Exception {
        float[] values = {-1, -1};
        boolean[] done = {false};
        BoxComponent shown = new BoxComponent(0);
        BoxComponent hidden = new BoxComponent(0);
        shown.animateFloat(0, 10, 1, Easing.LINEAR, v -> values[0] = v);
        shown.animate(new Tween(0, 1, 1, Easing.QUAD_OUT, v -> { }, () -> done[0] = true));
        hidden.animateFloat(0, 10, 1, Easing.LINEAR, v -> values[1] = v);
        TestScreen.open(root -> root.child(shown).child(hidden.visible(false)));
        // The sleep outlasts the tweens' duration of 1, so the single frame drawn next finishes
        // both tweens on the shown box.
        Thread.sleep(5);
        frame(0, 0);
        assertEquals(10, values[0]);
        assertTrue(done[0]);
        // The hidden box's tween never ran, so its callback left -1 in place.
        assertEquals(-1, values[1]);
    }

    /** Every curve starts at 0 and ends at 1; in between each follows its own formula. */
    @Test
    void easingCurves() {
        for (Easing easing : Easing.values()) {
            assertEquals(0, easing.apply(0), 1e-5, easing.name());
            assertEquals(1, easing.apply(1), 1e-5, easing.name());
        }
        // 0.25 is 0.5 squared for QUAD_IN; BACK_OUT may exceed 1 mid-curve, 1.0994 at 0.6, yet it
        // still ends at exactly 1.
        assertEquals(0.25f, Easing.QUAD_IN.apply(0.5f), 1e-5);
        assertEquals(0.875f, Easing.QUAD_IN_OUT.apply(0.75f), 1e-5);
        assertEquals(0.0625f, Easing.CUBIC_IN_OUT.apply(0.25f), 1e-5);
        assertEquals(0.96875f, Easing.EXPO_OUT.apply(0.5f), 1e-5);
        assertEquals(1.0994f, Easing.BACK_OUT.apply(0.6f), 1e-4);
        assertEquals(0.765625f, Easing.BOUNCE_OUT.apply(0.5f), 1e-5);
    }
}
