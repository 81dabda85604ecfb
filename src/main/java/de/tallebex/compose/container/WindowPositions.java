/*
 * Loads the offsets map from the JSON file on first access and keeps it in a static field. Each
 * put updates the map and rewrites the entire file. A missing file starts an empty map, as does
 * one that fails to read or parse, and write failures are ignored. Both the loading path and put
 * synchronize on the class.
 */
package de.tallebex.compose.container;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * JSON-backed store of draggable-window offsets keyed by persistId, so windows re-open where the
 * player left them. Stored at {@code config/exc_compose/windows.json}.
 */
final class WindowPositions {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous TypeToken subclass captures the generic type, so Gson builds a LinkedHashMap
     * of float arrays. That keeps entries in insertion order in the written file.
     */
    private static final Type TYPE = new TypeToken<LinkedHashMap<String, float[]>>() {
    }.getType();

    /**
     * Stays null until the first positions() call, after which it is the single map used for reads
     * and writes.
     */
    private static Map<String, float[]> positions;

    private WindowPositions() {

    }

    private static Path file() {

        return FabricLoader.getInstance().getConfigDir().resolve("exc_compose").resolve("windows.json");
    }

    private static synchronized Map<String, float[]> positions() {

        if (positions != null) {
            return positions;
        }
        // The map is assigned before reading, so after a failed load the empty map stays cached
        // and the file is not read again.
        positions = new LinkedHashMap<>();
        final Path path = file();
        if (Files.isRegularFile(path)) {
            try (final Reader reader = Files.newBufferedReader(path)) {
                final Map<String, float[]> parsed = GSON.fromJson(reader, TYPE);
                // Gson returns null for an empty document, which leaves the map empty.
                if (parsed != null) {
                    positions.putAll(parsed);
                }
            } catch (final Exception exception) {
                // Entries that were already copied are discarded, so a broken file loads as
                // nothing rather than as part of its contents.
                positions.clear();
            }
        }
        return positions;
    }

    static float[] get(final String id) {

        return positions().get(id);
    }

    static synchronized void put(final String id, final float offsetX, final float offsetY) {

        // Each call stores a fresh array, then writes the whole map out again.
        positions().put(id, new float[] {offsetX, offsetY});
        final Path path = file();
        try {
            // The parent folder is created first, so the first save works on a fresh config
            // directory.
            Files.createDirectories(path.getParent());
            try (final Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(positions, TYPE, writer);
            }
        } catch (final Exception exception) {
            // Persisting a window offset is best-effort; never break a screen over it.
        }
    }
}
