// Stand-in for Minecraft's chat Component, which the game provides at run time.
package net.minecraft.network.chat;

/** A piece of display text. */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    /** No language is loaded here, so a translatable component shows its key. */
    static Component translatable(String key) {
        return () -> key;
    }
}
