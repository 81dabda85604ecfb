// Stand-in for Minecraft's Font, which the game provides at run time.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A monospaced font: every character advances the same number of pixels. */
public class Font {
    private static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * ADVANCE;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Word-wraps the text into lines no wider than {@code maxWidth}; a longer word is broken. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int fit = Math.max(1, maxWidth / ADVANCE);
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (joined.length() <= fit) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) {
                String done = line;
                lines.add(() -> done);
            }
            for (line = word; line.length() > fit; line = line.substring(fit)) {
                String part = line.substring(0, fit);
                lines.add(() -> part);
            }
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
