/*
 * Drives each widget through TestScreen and checks its callbacks, values, clipboard and recorded
 * draw calls. The expected numbers lean on the font here advancing 6 pixels per character with
 * 9-pixel lines, and on the root stacking children top to bottom at x 0. Each test opens a new
 * screen that replaces the last, while the in-memory clipboard is shared by all tests.
 */
package de.tallebex.compose;

import static de.tallebex.compose.TestScreen.click;
import static de.tallebex.compose.TestScreen.drag;
import static de.tallebex.compose.TestScreen.frame;
import static de.tallebex.compose.TestScreen.key;
import static de.tallebex.compose.TestScreen.release;
import static de.tallebex.compose.TestScreen.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_A;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_C;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DELETE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_END;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_HOME;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_TAB;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_X;
import static org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL;
import static org.lwjgl.glfw.GLFW.GLFW_MOD_SHIFT;

import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.Sizing;
import de.tallebex.compose.widget.BoxComponent;
import de.tallebex.compose.widget.ButtonComponent;
import de.tallebex.compose.widget.CheckboxComponent;
import de.tallebex.compose.widget.ColorPickerComponent;
import de.tallebex.compose.widget.DropdownComponent;
import de.tallebex.compose.widget.ItemComponent;
import de.tallebex.compose.widget.LabelComponent;
import de.tallebex.compose.widget.SliderComponent;
import de.tallebex.compose.widget.TextBoxComponent;
import de.tallebex.compose.widget.TextureComponent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WidgetTest {

    /**
     * Three constants for ofEnum; their names are the entries drawn.
     */
    enum Mode { ONE, TWO, THREE }

    private static String clipboard() {
        // The clipboard the keyboard handler keeps in memory, which copy, cut and paste use.
        return Minecraft.getInstance().keyboardHandler.getClipboard();
    }

    private static List<Call> textCalls() {
        // Draws a frame with the mouse at 0, 0 and keeps only the text calls, in drawing order.
        return frame(0, 0).calls.stream().filter(call -> call.kind().equals("text")).toList();
    }

    /** A label draws its text in its colour and shadow, and wraps at maxWidth. */
    @Test
    void labelDrawsAndWraps() {
        LabelComponent wrapped = new LabelComponent("aaa bbb ccc").maxWidth(42);
        TestScreen.open(root -> root.child(new LabelComponent("Hi").color(0xFF112233).shadow(false)).child(wrapped));
        // maxWidth 42 fits 7 characters at 6 pixels each, so "aaa bbb" fills one line and "ccc"
        // wraps. The first label is 9 high, so the wrapped one starts at y 9 and its lines sit 10
        // apart. Unset colour and shadow default to 0xFFF2F2F2 and on.
        assertEquals(List.of(new Call("text", "Hi", List.of(0, 0, 0xFF112233, 0)),
                new Call("text", "aaa bbb", List.of(0, 9, 0xFFF2F2F2, 1)),
                new Call("text", "ccc", List.of(0, 19, 0xFFF2F2F2, 1))), textCalls());
        // Height 19 is one 10-pixel line step plus a 9-pixel line.
        assertEquals(List.of(42, 19), List.of(wrapped.width(), wrapped.height()));
    }

    /** A left click, Enter or Space press a button; an inactive one ignores presses and takes no focus. */
    @Test
    void buttonPresses() {
        // An array so the lambdas can change the count.
        int[] presses = {0};
        ButtonComponent ok = new ButtonComponent("OK", b -> presses[0]++);
        ButtonComponent off = new ButtonComponent("No", b -> presses[0] += 100).active(false);
        TestScreen.open(root -> root.child(ok).child(off));
        click(ok);
        key(GLFW_KEY_ENTER, 0);
        key(GLFW_KEY_SPACE, 0);
        // The click focused ok, so Enter and Space reached it too: 3 presses.
        assertEquals(3, presses[0]);
        click(off);
        off.press();
        key(GLFW_KEY_ENTER, 0);
        // Still 3: the inactive button's +100 handler never ran, whether by click, by press() or
        // by the Enter that followed.
        assertEquals(3, presses[0]);
    }

    /** Click, Enter and Space toggle a checkbox, which reports each new state. */
    @Test
    void checkboxToggles() {
        List<Boolean> states = new ArrayList<>();
        CheckboxComponent check = new CheckboxComponent("c", false, states::add);
        TestScreen.open(root -> root.child(check));
        click(check);
        key(GLFW_KEY_ENTER, 0);
        key(GLFW_KEY_SPACE, 0);
        // Starting from false, the click gives true, Enter false and Space true; each toggle
        // reports its new state.
        assertEquals(List.of(true, false, true), states);
        assertTrue(check.checked());
    }

    /** Click and drag set the value, snapped to the step; arrows nudge it; the value is drawn. */
    @Test
    void sliderSetsSnapsAndShowsItsValue() {
        List<Double> values = new ArrayList<>();
        // Range 0 to 10, starting at 0, in whole-number steps.
        SliderComponent slider = new SliderComponent(0, 10, 0, values::add).step(1);
        TestScreen.open(root -> root.child(slider.sizing(Sizing.fixed(108), Sizing.fixed(14))));
        click(54, 5);
        drag(77, 5, 23, 0);
        key(GLFW_KEY_RIGHT, 0);
        key(GLFW_KEY_LEFT, 0);
        // These values fit a track from x 4 to 104. The click at 54 is halfway, giving 5, and the
        // drag to 77 gives 7.3, snapped to 7. Right then Left step by 1, to 8 and back to 7.
        assertEquals(List.of(5.0, 7.0, 8.0, 7.0), values);
        assertEquals(List.of("7"), frame(0, 0).texts());
    }

    /** Typing, word moves, shift selection, clipboard, Backspace/Delete, Ctrl+A. */
    @Test
    void textBoxEdits() {
        // A null listener is accepted; the test reads value() instead.
        TextBoxComponent box = new TextBoxComponent("", null);
        TestScreen.open(root -> root.child(box));
        click(box);
        type("hello world");
        // Ctrl+Left jumps from the end to the start of "world", index 6, and Shift+End then
        // selects to the end.
        key(GLFW_KEY_LEFT, GLFW_MOD_CONTROL);
        key(GLFW_KEY_END, GLFW_MOD_SHIFT);
        key(GLFW_KEY_C, GLFW_MOD_CONTROL);
        assertEquals("world", clipboard());
        // Backspace with a selection deletes just the selection.
        key(GLFW_KEY_BACKSPACE, 0);
        assertEquals("hello ", box.value());
        // Pastes "world" back at the end; Home and Delete then drop the leading h.
        key(GLFW_KEY_V, GLFW_MOD_CONTROL);
        key(GLFW_KEY_HOME, 0);
        key(GLFW_KEY_DELETE, 0);
        assertEquals("ello world", box.value());
        // Ctrl+A then Ctrl+X cuts everything: the box empties and the clipboard holds the whole
        // text.
        key(GLFW_KEY_A, GLFW_MOD_CONTROL);
        key(GLFW_KEY_X, GLFW_MOD_CONTROL);
        assertEquals("", box.value());
        assertEquals("ello world", clipboard());
    }

    /** A click opens the entries as an overlay; picking one selects it and runs its action. */
    @Test
    void dropdownPicksAnEntry() {
        List<Mode> picked = new ArrayList<>();
        DropdownComponent dropdown = DropdownComponent.ofEnum(Mode.class, Mode.ONE, picked::add);
        TestScreen screen = TestScreen.open(root -> root.child(dropdown));
        click(dropdown);
        assertNotNull(screen.overlay());
        // While open, the texts are the current value, the open arrow "^", then every entry in
        // order.
        assertEquals(List.of("ONE", "^", "ONE", "TWO", "THREE"), frame(0, 0).texts());
        // y 30 lands on the second entry, TWO.
        click(5, 30);
        assertNull(screen.overlay());
        assertEquals(List.of(Mode.TWO), picked);
        // Once closed, the arrow turns to "v" and the shown value is TWO.
        assertEquals(List.of("TWO", "v"), frame(0, 0).texts());
    }

    /** Typed hex updates the swatch and reports the colour; with alpha, eight digits. */
    @Test
    void colorPickerTakesHex() {
        List<Integer> colors = new ArrayList<>();
        ColorPickerComponent opaque = new ColorPickerComponent(0x112233, false, colors::add);
        ColorPickerComponent translucent = new ColorPickerComponent(0, true, colors::add);
        TestScreen.open(root -> root.child(opaque).child(translucent));
        // The first text drawn is the opaque picker's hex, with a # and six digits.
        assertEquals("#112233", textCalls().get(0).text());
        click(TestScreen.find(opaque, TextBoxComponent.class).get(0));
        key(GLFW_KEY_A, GLFW_MOD_CONTROL);
        // Ctrl+A selected the old hex, so the typed text replaces it. Only the complete value
        // reports, because partial hex reports nothing.
        type("#336699");
        click(TestScreen.find(translucent, TextBoxComponent.class).get(0));
        key(GLFW_KEY_A, GLFW_MOD_CONTROL);
        // The translucent picker gets eight digits with no #, pasted in one step.
        Minecraft.getInstance().keyboardHandler.setClipboard("80112233");
        key(GLFW_KEY_V, GLFW_MOD_CONTROL);
        // Without alpha the opaque colour gets 0xFF on top; with alpha the pasted 80 is kept.
        assertEquals(List.of(0xFF336699, 0x80112233), colors);
        // The fifth number of the first recorded call carries the opaque picker's new colour, so
        // its swatch redraws.
        assertEquals(0xFF336699, (int) frame(0, 0).calls.get(0).args().get(4));
    }

    /** Boxes fill, gradient and outline; a texture draws its region; an item with or without decorations. */
    @Test
    void boxTextureAndItemDraw() {
        ItemStack apples = new ItemStack("minecraft:apple", 3);
        // Stacked at x 0: two 16-high boxes at y 0 and 16, the 8-high texture region at 32, then
        // 16-high items from y 40.
        TestScreen.open(root -> root
                .child(new BoxComponent(0).gradient(0xFF000000, 0xFFFFFFFF).outline(0xFF00FF00))
                .child(new BoxComponent(0xFF123456))
                .child(new TextureComponent(ComposeInit.id("textures/gui/icons.png"), 256, 256).region(16, 32, 8, 8))
                .child(new ItemComponent(apples))
                .child(new ItemComponent(apples).decorations(true))
                .child(new ItemComponent(new ItemStack("minecraft:apple", 0))));
        // The box with colour 0 draws no fill, only its gradient and outline. The blit carries the
        // region's u 16 and v 32, its 8 by 8 size and the 256 by 256 texture. The plain item draws
        // no decorations, and the empty stack draws nothing.
        assertEquals(List.of(
                new Call("gradient", null, List.of(0, 0, 16, 16, 0xFF000000, 0xFFFFFFFF)),
                new Call("outline", null, List.of(0, 0, 16, 16, 0xFF00FF00)),
                new Call("fill", null, List.of(0, 16, 16, 32, 0xFF123456)),
                new Call("blit", "exc_compose:textures/gui/icons.png", List.of(0, 32, 16, 32, 8, 8, 256, 256)),
                new Call("item", "minecraft:apple", List.of(0, 40)),
                new Call("item", "minecraft:apple", List.of(0, 56)),
                new Call("decorations", "minecraft:apple", List.of(0, 56, 3))), frame(0, 0).calls);
    }

    /** Word moves skip spaces then a word; a plain Left collapses a selection to its start; a drag selects. */
    @Test
    void textBoxWordMovesAndSelection() {
        TextBoxComponent box = new TextBoxComponent("foo  bar baz", null);
        TestScreen.open(root -> root.child(box));
        // Tab focuses the box with the cursor at the end, index 12. Two Ctrl+Left go to 9, the
        // start of "baz", then to 5, the start of "bar".
        key(GLFW_KEY_TAB, 0);
        key(GLFW_KEY_LEFT, GLFW_MOD_CONTROL);
        key(GLFW_KEY_LEFT, GLFW_MOD_CONTROL);
        // Ctrl+Backspace from 5 skips the two spaces back, then "foo".
        key(GLFW_KEY_BACKSPACE, GLFW_MOD_CONTROL);
        assertEquals("bar baz", box.value());
        // Ctrl+Delete at the start removes "bar " and leaves "baz".
        key(GLFW_KEY_DELETE, GLFW_MOD_CONTROL);
        assertEquals("baz", box.value());
        // Two Shift+Right select "ba". The plain Left collapses the selection to its start, so "x"
        // goes in front, giving "xbaz".
        key(GLFW_KEY_RIGHT, GLFW_MOD_SHIFT);
        key(GLFW_KEY_RIGHT, GLFW_MOD_SHIFT);
        key(GLFW_KEY_LEFT, 0);
        type("x");
        // Shift+End selects "baz", which the typed "y" replaces.
        key(GLFW_KEY_END, GLFW_MOD_SHIFT);
        type("y");
        assertEquals("xy", box.value());
        click(box.x() + 3, box.y() + 1);
        // The 6-pixel drag is one character's width and selects just "x".
        drag(box.x() + 9, box.y() + 1, 6, 0);
        release(box.x() + 9, box.y() + 1);
        key(GLFW_KEY_C, GLFW_MOD_CONTROL);
        assertEquals("x", clipboard());
    }

    /** A rejected candidate changes nothing (filter, numeric, maxLength); pasted line breaks flatten; long text scrolls; empty shows the placeholder. */
    @Test
    void textBoxFilterLengthScrollAndPlaceholder() {
        TextBoxComponent numeric = new TextBoxComponent("", null).numeric();
        TextBoxComponent shortBox = new TextBoxComponent("", null).maxLength(3);
        TextBoxComponent narrow = new TextBoxComponent("abcdefghij", null);
        TextBoxComponent empty = new TextBoxComponent("", null).placeholder(Component.literal("name"));
        TestScreen.open(root -> root.child(numeric).child(shortBox).child(narrow.sizing(Sizing.fixed(40), Sizing.fixed(14))).child(empty));
        click(numeric);
        // The numeric filter rejects the "a" and the second point, and each rejected key changes
        // nothing.
        type("-1.5a.2");
        assertEquals("-1.52", numeric.value());
        click(shortBox);
        Minecraft.getInstance().keyboardHandler.setClipboard("a\nb");
        // The pasted line break becomes a space, giving "a b". That fills maxLength 3, so the
        // typed "cd" is refused.
        key(GLFW_KEY_V, GLFW_MOD_CONTROL);
        type("cd");
        assertEquals("a b", shortBox.value());
        click(narrow);
        key(GLFW_KEY_END, 0);
        List<Call> texts = textCalls();
        // The third text call is the narrow box's. Its 60-pixel text sits in a box 40 wide, so
        // after End it is drawn from x -25 and its end stays in view.
        assertEquals(new Call("text", "abcdefghij", List.of(-25, 31, 0xFFF2F2F2, 1)), texts.get(2));
        // The empty box draws its placeholder instead.
        assertEquals("name", texts.get(3).text());
    }

    /** Steps count from zero and are clamped into range; an unchanged value fires nothing; without a step arrows move a twentieth. */
    @Test
    void sliderSnappingRules() {
        List<Double> values = new ArrayList<>();
        // Range 0.5 to 3.5, starting at 0.5, with step 1 counted from zero, so values snap to
        // whole numbers and are then clamped into the range.
        SliderComponent stepped = new SliderComponent(0.5, 3.5, 0.5, values::add).step(1);
        SliderComponent free = new SliderComponent(0, 100, 50, values::add);
        TestScreen.open(root -> root.child(stepped.sizing(Sizing.fixed(108), Sizing.fixed(14))).child(free));
        // On the track from 4 to 104: x 4 is 0.5, snapped to 1.0; x 44 is 1.7, snapped to 2.0; x
        // 49 is 1.85, again 2.0, so nothing fires; x 104 is 3.5, snapped to 4 and clamped back to
        // 3.5.
        click(4, 5);
        click(4 + 40, 5);
        click(4 + 45, 5);
        click(4 + 100, 5);
        // The click at x 1 gives the free slider 0.0. Right then adds a twentieth of its range of
        // 100, giving 5.0.
        click(free);
        key(GLFW_KEY_RIGHT, 0);
        assertEquals(List.of(1.0, 2.0, 3.5, 0.0, 5.0), values);
        assertEquals(List.of("3.50", "5.00"), frame(0, 0).texts());
    }

    /** Partial hex reports nothing; without alpha a seventh digit is refused; the # is optional. */
    @Test
    void colorPickerHexRules() {
        List<Integer> colors = new ArrayList<>();
        ColorPickerComponent picker = new ColorPickerComponent(0, false, colors::add);
        TestScreen.open(root -> root.child(picker));
        TextBoxComponent hex = TestScreen.find(picker, TextBoxComponent.class).get(0);
        click(hex);
        key(GLFW_KEY_A, GLFW_MOD_CONTROL);
        type("abcde");
        // Five digits are partial, so no colour is reported.
        assertEquals(List.of(), colors);
        type("f1");
        // The f makes six digits and reports 0xFFABCDEF; the 1 would be a seventh digit and is
        // refused.
        assertEquals(List.of(0xFFABCDEF), colors);
        // No # is needed: the value stays as typed.
        assertEquals("abcdef", hex.value());
    }

    /** Near the bottom the list opens upward; a click outside it closes it and selects nothing. */
    @Test
    void dropdownOpensUpwardAndAMissSelectsNothing() {
        List<Mode> picked = new ArrayList<>();
        DropdownComponent dropdown = DropdownComponent.ofEnum(Mode.class, Mode.THREE, picked::add);
        // END alignment puts the dropdown at the bottom of the 240-pixel-high screen.
        TestScreen screen = TestScreen.open(root -> root.verticalAlignment(Alignment.END).child(dropdown));
        click(dropdown);
        // The list opens above, so y 188 lands on ONE, an entry above the current THREE.
        click(5, 188);
        assertEquals(List.of(Mode.ONE), picked);
        click(dropdown);
        // A click far from the list closes the overlay without picking anything.
        click(300, 100);
        assertNull(screen.overlay());
        assertEquals(List.of(Mode.ONE), picked);
    }
}
