// Stand-in for Minecraft's KeyEvent, which the game provides at run time.
package net.minecraft.client.input;

/** A key press: the GLFW key code, its scancode and the GLFW modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
