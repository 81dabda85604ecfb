// Stand-in for Minecraft's ItemStack, which the game provides at run time.
package net.minecraft.world.item;

/** A count of one item, named by its id. */
public record ItemStack(String item, int count) {
    public boolean isEmpty() {
        return item == null || count <= 0;
    }
}
