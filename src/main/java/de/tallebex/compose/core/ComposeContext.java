package de.tallebex.compose.core;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * One frame's drawing surface: every draw call of the components goes through it to the
 * {@link GuiGraphicsExtractor} and the {@link Font}. Built once a frame by {@link BaseComposeScreen}.
 */
public class ComposeContext {

    protected final GuiGraphicsExtractor graphics;
    protected final Font font;
    /** Size of the screen this frame is drawn for. */
    public final int width;
    public final int height;

    public ComposeContext(GuiGraphicsExtractor graphics, Font font, int width, int height) {
        this.graphics = graphics;
        this.font = font;
        this.width = width;
        this.height = height;
    }

    /**
     * The second pair of coordinates is the far corner, not a width and height.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.fill(x1, y1, x2, y2, color);
    }

    public void gradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        graphics.fillGradient(x1, y1, x2, y2, top, bottom);
    }

    /**
     * Unlike fill, this takes a width and height.
     */
    public void outline(int x, int y, int w, int h, int color) {
        graphics.outline(x, y, w, h, color);
    }

    /** A filled box with an outline over it. */
    public void panel(int x, int y, int w, int h, int fill, int border) {
        // fill wants the far corner, so w and h are added here. The outline is drawn second so the
        // border sits over the fill.
        fill(x, y, x + w, y + h, fill);
        outline(x, y, w, h, border);
    }

    public void text(net.minecraft.network.chat.Component text, int x, int y, int color) {
        // Component text defaults to a shadow; the String overload always draws one.
        text(text, x, y, color, true);
    }

    public void text(net.minecraft.network.chat.Component text, int x, int y, int color, boolean shadow) {
        graphics.text(font, text, x, y, color, shadow);
    }

    public void text(String text, int x, int y, int color) {
        graphics.text(font, text, x, y, color, true);
    }

    public void text(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        graphics.text(font, text, x, y, color, shadow);
    }

    public void textCentered(net.minecraft.network.chat.Component text, int centerX, int y, int color) {
        // Halving rounds down, so the odd pixel falls on the right. Example: width 11 centred on
        // 50 starts at 45.
        text(text, centerX - font.width(text) / 2, y, color);
    }

    public void textCentered(String text, int centerX, int y, int color) {
        text(text, centerX - font.width(text) / 2, y, color);
    }

    public void textRight(String text, int rightX, int y, int color) {
        // The text ends at rightX.
        text(text, rightX - font.width(text), y, color);
    }

    public int textWidth(net.minecraft.network.chat.Component text) {
        return font.width(text);
    }

    public int lineHeight() {
        return font.lineHeight;
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Corners like fill. Every call is matched by disableScissor, or later drawing stays
        // clipped.
        graphics.enableScissor(x1, y1, x2, y2);
    }

    public void disableScissor() {
        graphics.disableScissor();
    }

    /** A {@code w}x{@code h} region at {@code u, v} of a texture of the given size. */
    public void texture(Identifier texture, int x, int y, float u, float v, int w, int h, int textureW, int textureH) {
        graphics.blit(texture, x, y, u, v, w, h, textureW, textureH);
    }

    public void item(ItemStack stack, int x, int y) {
        graphics.item(stack, x, y);
    }

    /** The item, then its count and durability bar. */
    public void itemWithDecorations(ItemStack stack, int x, int y) {
        // The item goes first so its count and durability bar draw over it.
        item(stack, x, y);
        graphics.itemDecorations(font, stack, x, y);
    }
}
