// Stand-in for Minecraft's Registry, which the game provides at run time.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values by id; like the game's registry, it takes what it is given without checking its type. */
public class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    /**
     * A repeated id overwrites here; the game's registry throws instead.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.entries.put(id, value);
        return value;
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }
}
