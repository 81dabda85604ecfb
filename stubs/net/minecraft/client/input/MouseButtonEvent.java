// Stand-in for Minecraft's MouseButtonEvent, which the game provides at run time.
package net.minecraft.client.input;

/** A mouse button at a GUI position; button 0 is the left one. */
public record MouseButtonEvent(double x, double y, int button) {
}
