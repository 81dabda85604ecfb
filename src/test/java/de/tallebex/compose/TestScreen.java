/*
 * Opens a screen whose root FlowLayout the test fills through a callback, then drives whatever
 * screen Minecraft shows now with synthetic clicks, drags, key presses and typed characters. Each
 * static helper reads Minecraft.getInstance().screen rather than a TestScreen instance, so open
 * must come first, and a later open replaces the target. frame draws into a fresh recorder of draw
 * calls, and find collects components of a type for tests to aim at.
 */
package de.tallebex.compose;

import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.core.BaseComposeScreen;
import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ParentComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/** A screen filled by the test, shown and driven the way the game does it. */
public class TestScreen extends BaseComposeScreen {
    /**
     * The test's callback, handed the root layout by build.
     */
    private final Consumer<FlowLayout> content;

    TestScreen(Consumer<FlowLayout> content) {
        // Fully qualified because Component in this file means the compose component.
        super(net.minecraft.network.chat.Component.literal("Test"));
        this.content = content;
    }

    public static TestScreen open(Consumer<FlowLayout> content) {
        TestScreen screen = new TestScreen(content);
        // setScreenAndShow makes this the current screen and initialises it at 427 by 240 GUI
        // pixels.
        Minecraft.getInstance().setScreenAndShow(screen);
        return screen;
    }

    @Override
    protected void build(FlowLayout root) {
        content.accept(root);
    }

    /** Draws one frame of the screen shown now. */
    public static GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // A new recorder on each call, so its calls hold this one frame only; with no screen shown
        // this throws a NullPointerException.
        Minecraft.getInstance().screen.extractRenderState(graphics, mouseX, mouseY, 1f);
        return graphics;
    }

    /** Enough frames for smooth scrolling to arrive. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            frame(0, 0);
        }
    }

    public static void click(Component target) {
        // One pixel in from the top-left corner, so the point lies inside the component.
        click(target.x() + 1, target.y() + 1);
    }

    public static void click(double x, double y) {
        Minecraft.getInstance().screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    public static void drag(double x, double y, double dragX, double dragY) {
        // dragX and dragY are the movement since the last event, given separately from the
        // position.
        Minecraft.getInstance().screen.mouseDragged(new MouseButtonEvent(x, y, 0), dragX, dragY);
    }

    public static void release(double x, double y) {
        Minecraft.getInstance().screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    public static void key(int key, int modifiers) {
        Minecraft.getInstance().screen.keyPressed(new KeyEvent(key, 0, modifiers));
    }

    public static void type(String text) {
        // One charTyped per code point, so a character outside the Basic Multilingual Plane
        // arrives whole, not as two surrogates.
        text.codePoints().forEach(c -> Minecraft.getInstance().screen.charTyped(new CharacterEvent(c, 0)));
    }

    /** Every component of the type in the tree, depth first. */
    public static <T> List<T> find(Component from, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(from)) {
            found.add(type.cast(from));
        }
        if (from instanceof ParentComponent parent) {
            // Parent before its children, and children in their order.
            parent.children().forEach(child -> found.addAll(find(child, type)));
        }
        return found;
    }
}
