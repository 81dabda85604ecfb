// Stand-in for Minecraft's ServerPlayer, which the game provides at run time.
package net.minecraft.server.level;

/** A player on the server, known by name. */
public record ServerPlayer(String name) {
}
