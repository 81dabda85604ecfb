// Stand-in for Minecraft's GuiGraphicsExtractor, which the game provides at run time.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Draws nothing: records each call it gets, in order, in {@link #calls}. */
public class GuiGraphicsExtractor {
    /** One call: its kind, the text, texture or item it names (or null), and its numbers. */
    public record Call(String kind, String text, List<Integer> args) {
    }

    public final List<Call> calls = new ArrayList<>();

    private void record(String kind, String text, Integer... args) {
        calls.add(new Call(kind, text, List.of(args)));
    }

    /** The strings drawn, in order. */
    public List<String> texts() {
        return calls.stream().filter(call -> call.kind().equals("text")).map(Call::text).toList();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, x1, y1, x2, y2, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        record("gradient", null, x1, y1, x2, y2, top, bottom);
    }

    public void outline(int x, int y, int width, int height, int color) {
        record("outline", null, x, y, width, height, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, color, shadow ? 1 : 0);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        record("scissor", null, x1, y1, x2, y2);
    }

    public void disableScissor() {
        record("scissorOff", null);
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Records u and v cut to whole numbers; the game keeps them fractional.
        record("blit", texture.toString(), x, y, (int) u, (int) v, width, height, textureWidth, textureHeight);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", stack.item(), x, y);
    }

    /** The stack's count and durability bar. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        record("decorations", stack.item(), x, y, stack.count());
    }
}
