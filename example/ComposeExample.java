// The README's example. It plays the host for exc_compose: Fabric starting the mod, a mod that
// registers a config, and the game showing the generated config screen for one frame.

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.tallebex.compose.config.Color;
import de.tallebex.compose.config.ComposeConfigs;
import de.tallebex.compose.config.Config;
import de.tallebex.compose.config.ConfigScreenBuilder;
import de.tallebex.compose.config.ConfigWrapper;
import de.tallebex.compose.config.RangeConstraint;
import de.tallebex.compose.config.Tooltip;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The host side of the README example: starts the mod's main entrypoints, registers one config,
 * then opens its generated screen and prints what a single frame draws.
 */
public class ComposeExample {

    public enum Mode { FAST, FANCY }

    /**
     * The name picks the file in the config directory (example.json) and is the key
     * ComposeConfigs.get looks it up by.
     */
    @Config(name = "example")
    public static class ExampleConfig {
        public boolean enabled = true;
        public Mode mode = Mode.FANCY;
        /**
         * Generated as a slider that cannot go below 1 or above 10.
         */
        @RangeConstraint(min = 1, max = 10)
        public int radius = 4;
        /**
         * Edited as hex text; a typed colour is stored with full alpha added, so 445566 becomes
         * 0xFF445566.
         */
        @Color
        public int tint = 0x3366CC;
        @Tooltip("Shown when the screen opens")
        public String greeting = "Hello";
        public Hud hud = new Hud();
    }

    public static class Hud {
        public int offset = 2;
    }

    public static void main(String[] args) throws Exception {
        // Fabric: every main entrypoint that fabric.mod.json names.
        try (Reader reader = new InputStreamReader(
                ComposeExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Each name in the main array is built through its no-argument constructor and cast to
            // ModInitializer, which throws if the class is not one.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitialize();
            }
        }
        // A mod that uses the library.
        ConfigWrapper<ExampleConfig> wrapper = ComposeConfigs.register(new ExampleConfig());
        // The game: show the screen and draw one frame.
        Minecraft.getInstance().setScreenAndShow(ConfigScreenBuilder.build(wrapper, null));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The screen draws into the fresh extractor; only the strings it recorded are printed
        // below.
        Minecraft.getInstance().screen.extractRenderState(graphics, 0, 0, 0f);
        graphics.texts().forEach(System.out::println);
        System.out.println("config file: " + wrapper.file());
    }
}
