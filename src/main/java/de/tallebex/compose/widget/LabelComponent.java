/*
 * Shows a text component either on one line or wrapped to a width cap. Layout and drawing share
 * one rule: when maxWidth is positive, the cap is the smaller of maxWidth and the available width,
 * or maxWidth alone when no width is offered. Lines are stacked one pixel apart. Changing the text
 * calls requestReflow(), but color, shadow and maxWidth only change fields.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

/** A text label. A {@code maxWidth > 0} wraps the text (word-wrap), otherwise it stays one line. */
public class LabelComponent extends Component {
    protected net.minecraft.network.chat.Component text;
    protected int color = 0xFFF2F2F2;
    protected boolean shadow = true;
    /** Wrap at this pixel width (0 = no wrapping). */
    protected int maxWidth;

    public LabelComponent(net.minecraft.network.chat.Component text) {
        this.text = text;
    }

    public LabelComponent(String literal) {
        this(net.minecraft.network.chat.Component.literal(literal));
    }

    public LabelComponent text(net.minecraft.network.chat.Component t) { this.text = t; requestReflow(); return this; }
    public LabelComponent text(String literal) { return text(net.minecraft.network.chat.Component.literal(literal)); }
    public LabelComponent color(int c) { this.color = c; return this; }
    public LabelComponent shadow(boolean s) { this.shadow = s; return this; }
    public LabelComponent maxWidth(int w) { this.maxWidth = w; return this; }

    public net.minecraft.network.chat.Component text() { return text; }

    private List<FormattedCharSequence> lines(int wrapWidth) {
        return Minecraft.getInstance().font.split(text, wrapWidth);
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        Font f = Minecraft.getInstance().font;
        int natural = f.width(text);
        // For example, maxWidth 120 with availW 80 gives a cap of 80, so text that is 200 pixels
        // wide reports 80. With availW 0 the cap is 120.
        int cap = maxWidth > 0 ? Math.min(maxWidth, availW > 0 ? availW : maxWidth) : 0;
        return cap > 0 ? Math.min(natural, cap) : natural;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        Font f = Minecraft.getInstance().font;
        int lineH = f.lineHeight;
        int cap = maxWidth > 0 ? Math.min(maxWidth, availW > 0 ? availW : maxWidth) : 0;
        if (cap <= 0) return lineH;
        // There is one pixel of spacing between lines but not after the last. With lineHeight 9,
        // three lines give 3 * 10 - 1 = 29. At least one line is counted even for empty text.
        return Math.max(1, lines(cap).size()) * (lineH + 1) - 1;
    }

    @Override
    protected void draw(ComposeContext ctx, int mouseX, int mouseY, float partialTick) {
        if (maxWidth <= 0) {
            ctx.text(text, x, y, color, shadow);
            return;
        }
        int drawY = y;
        // Wraps at the laid-out width rather than the cap, so the lines match the box the parent
        // gave. The 1-pixel floor keeps split from getting a zero width.
        for (FormattedCharSequence line : lines(Math.max(1, width))) {
            ctx.text(line, x, drawY, color, shadow);
            drawY += ctx.lineHeight() + 1;
        }
    }
}
