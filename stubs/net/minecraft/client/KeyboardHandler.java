// Stand-in for Minecraft's KeyboardHandler, which the game provides at run time.
package net.minecraft.client;

/** Holds the clipboard in memory instead of the system's. */
public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }
}
