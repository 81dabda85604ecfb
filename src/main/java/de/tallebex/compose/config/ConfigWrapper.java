package de.tallebex.compose.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** Holds an auto-config instance: persists it as JSON and exposes its fields. */
public final class ConfigWrapper<T> {

    /**
     * One shared pretty-printing instance, used for every config file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final T instance;
    private final String name;

    ConfigWrapper(T instance, String name) {
        this.instance = instance;
        this.name = name;
    }

    /**
     * Wraps an instance, named by its {@link Config} annotation or else its lower-cased
     * class name, and loads it from disk.
     */
    public static <T> ConfigWrapper<T> of(T instance) {
        Config annotation = instance.getClass().getAnnotation(Config.class);
        String name = annotation != null ? annotation.name()
                : instance.getClass().getSimpleName().toLowerCase();
        ConfigWrapper<T> wrapper = new ConfigWrapper<>(instance, name);
        wrapper.load();
        return wrapper;
    }

    public T instance() {
        return instance;
    }

    public String name() {
        return name;
    }

    /** Path of the JSON file in the Fabric config directory. */
    public Path file() {
        // Each config becomes its own JSON file, named by the config name, in the Fabric config
        // directory.
        return FabricLoader.getInstance().getConfigDir().resolve(name + ".json");
    }

    /** All non-static, non-final, non-transient fields of the config instance. */
    public List<Field> fields() {
        List<Field> result = new ArrayList<>();
        for (Field field : instance.getClass().getDeclaredFields()) {
            int mods = field.getModifiers();
            // Static, final and transient fields are skipped; only declared fields of the class
            // itself are included.
            if (Modifier.isStatic(mods) || Modifier.isFinal(mods) || Modifier.isTransient(mods)) continue;
            field.setAccessible(true);
            result.add(field);
        }
        return result;
    }

    /** Loads the file over the instance; keeps defaults for missing fields. Saves defaults if absent. */
    public void load() {
        Path path = file();
        // The first run writes the current defaults so the file exists to edit.
        if (!Files.isRegularFile(path)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Parsed into a separate object and copied over field by field, so the instance others
            // hold keeps its identity.
            Object loaded = GSON.fromJson(reader, instance.getClass());
            if (loaded == null) return;
            for (Field field : fields()) {
                Object value = field.get(loaded);
                // Null values from the file, such as missing keys for object fields, keep the
                // current value; missing primitive keys read as 0 or false and do overwrite.
                if (value != null) field.set(instance, value);
            }
        } catch (Exception ignored) {}
    }

    /** Writes the instance as pretty JSON. */
    public void save() {
        Path path = file();
        try {
            // Creates the config directory if it is absent.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(instance, writer);
            }
        } catch (Exception ignored) {}
    }
}
