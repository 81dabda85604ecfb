package de.tallebex.compose.extras;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/**
 * Registers every {@code public static final} object field of a holder class into a
 * registry, using the lower-cased field name as its path:
 * {@code namespace:lowercased_field_name}. Fields that are not of the registry's element
 * type, given as {@code type}, are skipped, null fields are skipped.
 */
public final class AutoRegistry {
    private AutoRegistry() {
    }

    /**
     * Checks modifiers before reading, so only public static final fields are ever read; instance
     * fields would need a receiver and field.get(null) would fail on them.
     */
    public static <T> List<T> register(Registry<T> registry, Class<T> type, String namespace, Class<?> holder) {
        List<T> registered = new ArrayList<>();
        for (Field field : holder.getDeclaredFields()) {
            int mods = field.getModifiers();
            if (!Modifier.isStatic(mods) || !Modifier.isFinal(mods) || !Modifier.isPublic(mods)) {
                continue;
            }
            Object value;
            try {
                value = field.get(null);
            } catch (IllegalAccessException exception) {
                continue;
            }
            if (value == null) {
                continue;
            }
            // Root locale keeps the path stable on every system; for example "MY_ITEM" becomes
            // "my_item" even under a Turkish locale.
            String path = field.getName().toLowerCase(Locale.ROOT);
            try {
                // The registry does not check the type itself, so the value is cast to the element
                // type before it is registered; a mismatch is left out of both.
                registered.add(Registry.register(registry, Identifier.fromNamespaceAndPath(namespace, path), type.cast(value)));
            } catch (ClassCastException ignored) {
                // Not of the registry's element type: skip.
            }
        }
        return registered;
    }
}
