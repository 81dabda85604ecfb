// Stand-in for Minecraft's Registry, which the game provides at run time.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values of one element type, by id. */
public class Registry<T> {
    private final Class<T> type;
    private final Map<Identifier, T> entries = new HashMap<>();

    public Registry(Class<T> type) {
        this.type = type;
    }

    /** @throws ClassCastException when the value is not of the registry's element type */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.entries.put(id, registry.type.cast(value));
        return value;
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }
}
