// Stand-in for Minecraft's FormattedCharSequence, which the game provides at run time.
package net.minecraft.util;

/** One laid-out line of text, as Font.split gives it. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
