package de.tallebex.compose.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registry of all auto-config wrappers, keyed by config name. */
public final class ComposeConfigs {

    /**
     * LinkedHashMap keeps registration order for all(); registering a second config with the same
     * name replaces the first.
     */
    private static final Map<String, ConfigWrapper<?>> REGISTERED = new LinkedHashMap<>();

    private ComposeConfigs() {}

    /** Registers a config instance, wrapping and loading it. */
    public static <T> ConfigWrapper<T> register(T instance) {
        // of() already loads from disk, so the returned wrapper holds file values.
        ConfigWrapper<T> wrapper = ConfigWrapper.of(instance);
        REGISTERED.put(wrapper.name(), wrapper);
        return wrapper;
    }

    /** Gets a registered wrapper by its config name. */
    public static ConfigWrapper<?> get(String name) {
        return REGISTERED.get(name);
    }

    /** Gets all registered wrappers (insertion order). */
    public static Map<String, ConfigWrapper<?>> all() {
        // Returns the live map, so callers can change the registry through it.
        return REGISTERED;
    }
}
