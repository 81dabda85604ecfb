// Stand-in for Minecraft's client, which the game provides at run time.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    /** The GUI size a screen is shown at here: an 854x480 window at GUI scale 2. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /** The screen shown now, or null. */
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Makes the screen current and lays it out at the GUI size; null closes the current one. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
