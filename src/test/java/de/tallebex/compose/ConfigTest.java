/*
 * Exercises the annotated-config layer end to end. Registering a config object reads or writes its
 * JSON file under Fabric's config directory. ConfigScreenBuilder turns the object into a screen
 * whose widgets write into its fields, and Save or Cancel then settle the file and the object.
 * Each test first deletes its file through file(), so it starts from defaults. The screen test
 * drives the widgets through TestScreen's click, key and type helpers and reads the drawn text
 * back.
 */
package de.tallebex.compose;

import static de.tallebex.compose.TestScreen.click;
import static de.tallebex.compose.TestScreen.find;
import static de.tallebex.compose.TestScreen.frame;
import static de.tallebex.compose.TestScreen.key;
import static de.tallebex.compose.TestScreen.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_A;
import static org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.tallebex.compose.config.Color;
import de.tallebex.compose.config.ComposeConfigs;
import de.tallebex.compose.config.Config;
import de.tallebex.compose.config.ConfigScreenBuilder;
import de.tallebex.compose.config.ConfigWrapper;
import de.tallebex.compose.config.RangeConstraint;
import de.tallebex.compose.config.Tooltip;
import de.tallebex.compose.core.BaseComposeScreen;
import de.tallebex.compose.widget.ButtonComponent;
import de.tallebex.compose.widget.CheckboxComponent;
import de.tallebex.compose.widget.DropdownComponent;
import de.tallebex.compose.widget.LabelComponent;
import de.tallebex.compose.widget.SliderComponent;
import de.tallebex.compose.widget.TextBoxComponent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class ConfigTest {

    enum Mode { A, B }

    static class Inner {
        int depth = 1;
    }

    /**
     * The config name, not the class name, picks the file settings.json and the key that
     * ComposeConfigs.get looks up.
     */
    @Config(name = "settings")
    static class Settings {
        int count = 3;
        String name = "a";
        Inner inner = new Inner();
    }

    @Config(name = "test_options")
    static class Options {
        boolean on;
        Mode mode = Mode.A;
        @RangeConstraint(min = 0, max = 10)
        int level = 2;
        @Color
        int tint = 0x112233;
        @Tooltip("Says hi")
        String greeting = "hi";
        double scale = 1.5;
        Inner inner = new Inner();
        List<String> tags = new ArrayList<>();
    }

    static class Unnamed {
    }

    /**
     * Resolves the config's file as the name plus .json in the config directory and deletes it, so
     * the next register finds no file and writes defaults.
     */
    private static Path file(String name) throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(name + ".json");
        Files.deleteIfExists(file);
        return file;
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Registering writes the defaults when the file is absent, save writes edits, the next register loads them; get and all find it. */
    @Test
    void configFileRoundTrip() throws Exception {
        Path file = file("settings");
        ConfigWrapper<Settings> wrapper = ComposeConfigs.register(new Settings());
        assertEquals(3, read(file).get("count").getAsInt());
        wrapper.instance().count = 7;
        wrapper.save();
        Settings reloaded = new Settings();
        ComposeConfigs.register(reloaded);
        assertEquals(7, reloaded.count);
        assertSame(reloaded, ComposeConfigs.get("settings").instance());
        assertTrue(ComposeConfigs.all().containsKey("settings"));
    }

    /** The generated screen shows a row per field; edits go into the object; Save writes and returns, Cancel reloads and returns. */
    @Test
    void generatedConfigScreen() throws Exception {
        Path file = file("test_options");
        ConfigWrapper<Options> wrapper = ComposeConfigs.register(new Options());
        BaseComposeScreen parent = TestScreen.open(root -> { });
        BaseComposeScreen screen = ConfigScreenBuilder.build(wrapper, parent);
        Minecraft.getInstance().setScreenAndShow(screen);
        // Rows come in field order, each label title-cased from its field name; a v marker follows
        // the dropdown's value and heads the Inner and Tags sections, and the two buttons show
        // their translation keys.
        assertEquals(List.of("Test options", "On", "Mode", "A", "v", "Level", "2", "Tint", "#112233", "Greeting", "hi",
                "Scale", "1.5", "v", "Inner", "Depth", "1", "v", "Tags", "compose.config.save", "compose.config.cancel"), frame(0, 0).texts());
        click(find(screen.root(), CheckboxComponent.class).get(0));
        DropdownComponent dropdown = find(screen.root(), DropdownComponent.class).get(0);
        click(dropdown);
        // Clicking 30 pixels below the dropdown's top picks B, the second constant, as the
        // assertion below shows.
        click(dropdown.x() + 2, dropdown.y() + 30);
        SliderComponent slider = find(screen.root(), SliderComponent.class).get(0);
        // A click 4 pixels into the slider sets level to its minimum, 0.
        click(slider.x() + 4, slider.y() + 1);
        List<TextBoxComponent> boxes = find(screen.root(), TextBoxComponent.class);
        // The three text boxes are tint, greeting and scale, in field order; Ctrl+A selects the
        // old text so typing replaces it.
        for (int i = 0; i < 3; i++) {
            click(boxes.get(i));
            key(GLFW_KEY_A, GLFW_MOD_CONTROL);
            type(List.of("445566", "yo", "2.5").get(i));
        }
        LabelComponent greeting = find(screen.root(), LabelComponent.class).stream()
                .filter(label -> label.text().getString().equals("Greeting")).findFirst().orElseThrow();
        assertEquals("Says hi", frame(greeting.x() + 1, greeting.y() + 1).texts().getLast());
        Options options = wrapper.instance();
        // The tint typed as 445566 comes back as 0xFF445566, with full alpha, and every edit is
        // already in the object before Save.
        assertEquals(List.of(true, Mode.B, 0, 0xFF445566, "yo", 2.5),
                List.of(options.on, options.mode, options.level, options.tint, options.greeting, options.scale));
        List<ButtonComponent> buttons = find(screen.root(), ButtonComponent.class);
        // Button 0 is Save: it writes the file and shows the parent again.
        click(buttons.get(0));
        assertSame(parent, Minecraft.getInstance().screen);
        assertEquals("yo", read(file).get("greeting").getAsString());
        screen = ConfigScreenBuilder.build(wrapper, parent);
        Minecraft.getInstance().setScreenAndShow(screen);
        click(find(screen.root(), CheckboxComponent.class).get(0));
        // Toggling on the new screen changes the object at once, so Cancel must restore it by
        // reloading the saved file.
        assertEquals(false, options.on);
        click(find(screen.root(), ButtonComponent.class).get(1));
        assertEquals(true, options.on);
        assertSame(parent, Minecraft.getInstance().screen);
    }

    /** Loading keeps class defaults for missing keys and the current object for a null one; a malformed file changes nothing; no @Config names it by class. */
    @Test
    void configLoadKeepsDefaults() throws Exception {
        Path file = file("settings");
        // The file sets name, omits count and nulls inner, so the load keeps count at 3 and keeps
        // the existing Inner object.
        Files.writeString(file, "{\"name\": \"b\", \"inner\": null}");
        Settings settings = new Settings();
        Inner inner = settings.inner;
        // ConfigWrapper.of loads the file right away, as the next assertion shows.
        ConfigWrapper<Settings> wrapper = ConfigWrapper.of(settings);
        assertEquals(List.of(3, "b"), List.of(settings.count, settings.name));
        assertSame(inner, settings.inner);
        Files.writeString(file, "{oops");
        settings.name = "c";
        // A malformed file leaves the in-memory edit c in place instead of clearing it.
        wrapper.load();
        assertEquals("c", settings.name);
        assertEquals("unnamed", ConfigWrapper.of(new Unnamed()).name());
    }
}
