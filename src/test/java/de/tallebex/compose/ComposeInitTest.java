/*
 * Checks the mod's packaged resources against its code: the test reads fabric.mod.json the way
 * Fabric would, starts the named main entrypoint, checks how ComposeInit.id forms ids, and reads
 * two labels from the English language file.
 */
package de.tallebex.compose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import org.junit.jupiter.api.Test;

class ComposeInitTest {

    /**
     * Parses a classpath resource as a JSON object; the path starts with a slash so it resolves
     * from the classpath root rather than from this class's package.
     */
    private static JsonObject resource(String path) throws Exception {
        try (Reader reader = new InputStreamReader(ComposeInitTest.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Fabric finds the mod and its main entrypoint; id() builds exc_compose ids. */
    @Test
    void fabricStartsTheModFromItsMetadata() throws Exception {
        JsonObject mod = resource("/fabric.mod.json");
        assertEquals(ComposeInit.MOD_ID, mod.get("id").getAsString());
        String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        assertEquals("exc_compose:icons/gear", ComposeInit.id("icons/gear").toString());
        JsonObject lang = resource("/assets/exc_compose/lang/en_us.json");
        assertEquals("Save", lang.get("compose.config.save").getAsString());
        assertEquals("Cancel", lang.get("compose.config.cancel").getAsString());
    }
}
