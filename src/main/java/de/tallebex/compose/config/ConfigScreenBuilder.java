/*
 * Turns a config object into an editing screen by reflection. GeneratedConfigScreen lays out a
 * centred panel with a title, a scrolling list of rows and Save and Cancel buttons. addRows walks
 * the fields from eligibleFields, giving each leaf-typed field a labelled row whose control comes
 * from control, and recursing into non-null nested objects as collapsible sections. Control
 * callbacks write edits straight into the live instance through set or setNumber, so Save only
 * persists the instance and Cancel reloads it through the wrapper.
 */
package de.tallebex.compose.config;

import de.tallebex.compose.container.CollapsibleContainer;
import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.container.ScrollContainer;
import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.BaseComposeScreen;
import de.tallebex.compose.core.Insets;
import de.tallebex.compose.core.Sizing;
import de.tallebex.compose.core.Surface;
import de.tallebex.compose.widget.ButtonComponent;
import de.tallebex.compose.widget.CheckboxComponent;
import de.tallebex.compose.widget.ColorPickerComponent;
import de.tallebex.compose.widget.DropdownComponent;
import de.tallebex.compose.widget.LabelComponent;
import de.tallebex.compose.widget.SliderComponent;
import de.tallebex.compose.widget.TextBoxComponent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Generates a complete config screen from an auto-config via reflection.
 *
 * Supported field types map to controls: boolean to checkbox, enum to dropdown,
 * int/long/float/double to text box (or slider when annotated with
 * {@link RangeConstraint}), int {@code @Color} to color picker, String to text box,
 * nested objects to collapsible sections. Labels are the prettified field names;
 * a {@link Tooltip} annotation adds a tooltip to the row.
 */
public final class ConfigScreenBuilder {

    private ConfigScreenBuilder() {}

    /** Builds a config screen for the given wrapper; {@code parent} is restored on close. */
    public static BaseComposeScreen build(ConfigWrapper<?> wrapper, Screen parent) {
        return new GeneratedConfigScreen(wrapper, parent);
    }

    /**
     * Holds the wrapper whose instance it edits and the screen to return to; its title is the
     * prettified config name.
     */
    static final class GeneratedConfigScreen extends BaseComposeScreen {

        private final ConfigWrapper<?> wrapper;
        private final Screen parent;

        GeneratedConfigScreen(ConfigWrapper<?> wrapper, Screen parent) {
            super(Component.literal(pretty(wrapper.name())));
            this.wrapper = wrapper;
            this.parent = parent;
        }

        @Override
        protected void build(FlowLayout root) {
            root.horizontalAlignment(Alignment.CENTER).verticalAlignment(Alignment.CENTER);

            FlowLayout panel = FlowLayout.vertical();
            panel.gap(6);
            // The panel has a fixed width of 300 and grows to fit its content, and the 8-unit
            // margins and padding space it from its surroundings and its own border.
            panel.sizing(Sizing.fixed(300), Sizing.content()).margins(Insets.of(8));
            panel.surface(Surface.PANEL).padding(Insets.of(8));
            panel.child(new LabelComponent(getTitle()).color(0xFF5BF5D2));

            // Rows fill the panel width and grow with their content, while the scroll container
            // below has a fixed height of 170, so the buttons sit at the same place however many
            // fields there are.
            FlowLayout rows = FlowLayout.vertical().gap(4);
            rows.sizing(Sizing.fill(100), Sizing.content());
            addRows(wrapper.instance(), rows);

            ScrollContainer scroll = new ScrollContainer();
            scroll.child(rows);
            scroll.sizing(Sizing.fill(100), Sizing.fixed(170));
            panel.child(scroll);

            FlowLayout buttons = FlowLayout.horizontal().gap(6);
            buttons.sizing(Sizing.content(), Sizing.content());
            // The instance already holds every edit, so saving just writes it out.
            buttons.child(new ButtonComponent(Component.translatable("compose.config.save"), b -> {
                wrapper.save();
                close();
            }).sizing(Sizing.fixed(96), Sizing.fixed(16)));
            // Reloading overwrites the edited fields with the stored values, except where the file
            // has no value for a field; if the file is missing, load saves the instance instead,
            // so the edits are kept.
            buttons.child(new ButtonComponent(Component.translatable("compose.config.cancel"), b -> {
                wrapper.load();
                close();
            }).sizing(Sizing.fixed(96), Sizing.fixed(16)));
            panel.child(buttons);

            root.child(panel);
        }

        private void close() {
            Minecraft.getInstance().setScreenAndShow(parent);
        }

        /**
         * A field that cannot be read, or holds null, is skipped. Each nested section is filled by
         * this same method, so the depth of the sections follows the depth of the objects.
         */
        private void addRows(Object target, FlowLayout container) {
            for (Field field : eligibleFields(target)) {
                if (isLeafType(field.getType())) {
                    container.child(row(target, field));
                    continue;
                }
                Object nested;
                try {
                    nested = field.get(target);
                } catch (IllegalAccessException ignored) {
                    continue;
                }
                if (nested == null) continue;
                CollapsibleContainer section = new CollapsibleContainer(
                        Component.literal(pretty(field.getName())), false);
                section.gap(3);
                section.sizing(Sizing.fill(100), Sizing.content());
                addRows(nested, section);
                container.child(section);
            }
        }

        /**
         * The label expands to take the spare width, which pushes the control to the right end of
         * the row.
         */
        private de.tallebex.compose.core.Component row(Object target, Field field) {
            FlowLayout row = FlowLayout.horizontal().gap(4);
            row.sizing(Sizing.fill(100), Sizing.content());
            row.verticalAlignment(Alignment.CENTER);
            LabelComponent label = new LabelComponent(pretty(field.getName()));
            label.sizing(Sizing.expand(), Sizing.content());
            row.child(label);

            de.tallebex.compose.core.Component control = control(target, field);
            control.margins(Insets.of(0, 2, 0, 0));
            row.child(control);

            // A value containing a space is shown as literal text and anything else is used as a
            // translation key, e.g. "Max speed" versus "mymod.speed".
            Tooltip tooltip = field.getAnnotation(Tooltip.class);
            if (tooltip != null) {
                String value = tooltip.value();
                row.tooltip(value.contains(" ") ? Component.literal(value) : Component.translatable(value));
            }
            return row;
        }

        /**
         * The checks run in a fixed order, and the Color test comes before the general numeric one
         * so an annotated int gets the picker. Boxed types pass isLeafType but match none of these
         * primitive checks, so they get the grey "-" placeholder, and a field that cannot be read
         * gets "?".
         */
        private de.tallebex.compose.core.Component control(Object target, Field field) {
            Class<?> type = field.getType();
            try {
                if (type == boolean.class) {
                    return new CheckboxComponent((Component) null, field.getBoolean(target),
                            value -> set(target, field, value));
                }
                if (type.isEnum()) {
                    // The raw casts let the field's own enum class drive the dropdown, and the
                    // chosen constant is stored through set.
                    DropdownComponent dropdown = DropdownComponent.ofEnum(
                            (Class) type, (Enum) field.get(target), value -> set(target, field, value));
                    dropdown.sizing(Sizing.fixed(110), Sizing.fixed(14));
                    return dropdown;
                }
                if (type == int.class && field.isAnnotationPresent(Color.class)) {
                    Color colorAnnotation = field.getAnnotation(Color.class);
                    return new ColorPickerComponent(field.getInt(target), colorAnnotation.alpha(),
                            value -> setNumber(target, field, value.intValue()));
                }
                if (type == int.class || type == long.class || type == float.class || type == double.class) {
                    RangeConstraint range = field.getAnnotation(RangeConstraint.class);
                    double current = ((Number) field.get(target)).doubleValue();
                    if (range != null) {
                        boolean integral = type == int.class || type == long.class;
                        // Without a positive step, integral fields move in steps of 1 and floating
                        // fields get 0, which means continuous, e.g. an int field declared with
                        // step 0 steps by 1.
                        double step = range.step() > 0 ? range.step() : (integral ? 1 : 0);
                        SliderComponent slider = new SliderComponent(range.min(), range.max(), current,
                                value -> setNumber(target, field, value.doubleValue()));
                        slider.step(step);
                        // Integral sliders show whole numbers, e.g. 4.6 is shown as 5, which
                        // matches the rounding setNumber applies when it stores the value.
                        if (integral) slider.formatter(v -> String.format(Locale.ROOT, "%d", Math.round(v)));
                        slider.sizing(Sizing.fixed(110), Sizing.fixed(14));
                        return slider;
                    }
                    // Each text change goes through parseNumber, so text that is not a valid
                    // number leaves the field unchanged.
                    TextBoxComponent box = new TextBoxComponent(numberToString(target, field),
                            text -> parseNumber(target, field, text));
                    box.numeric();
                    box.sizing(Sizing.fixed(110), Sizing.fixed(14));
                    return box;
                }
                if (type == String.class) {
                    TextBoxComponent box = new TextBoxComponent((String) field.get(target),
                            text -> set(target, field, text));
                    box.sizing(Sizing.fixed(110), Sizing.fixed(14));
                    return box;
                }
            } catch (IllegalAccessException exception) {
                return new LabelComponent("?");
            }
            return new LabelComponent("-").color(0xFF707088);
        }

        /**
         * Integral fields print without a fraction (42) and floating fields print as a double
         * (2.0), so the box starts with text that parses back to the stored value.
         */
        private String numberToString(Object target, Field field) throws IllegalAccessException {
            Object value = field.get(target);
            return field.getType() == int.class || field.getType() == long.class
                    ? String.valueOf(((Number) value).longValue())
                    : String.valueOf(((Number) value).doubleValue());
        }

        private void set(Object target, Field field, Object value) {
            try {
                field.set(target, value);
            } catch (IllegalAccessException ignored) {}
        }

        /**
         * The double is narrowed to the field's type: int and long use Math.round, e.g. 2.5 gives
         * 3 and -2.5 gives -2, a float field gets a cast, and any other type is written as a
         * double.
         */
        private void setNumber(Object target, Field field, double value) {
            try {
                Class<?> type = field.getType();
                if (type == int.class) field.setInt(target, (int) Math.round(value));
                else if (type == long.class) field.setLong(target, Math.round(value));
                else if (type == float.class) field.setFloat(target, (float) value);
                else field.setDouble(target, value);
            } catch (IllegalAccessException ignored) {}
        }

        /**
         * The color picker uses this overload, so the packed color int is stored directly and
         * never converted to a double.
         */
        private void setNumber(Object target, Field field, int value) {
            try {
                field.setInt(target, value);
            } catch (IllegalAccessException ignored) {}
        }

        /**
         * Empty or partial input such as "-" throws during parsing and is ignored, so the field
         * keeps its last valid value.
         */
        private void parseNumber(Object target, Field field, String text) {
            try {
                setNumber(target, field, Double.parseDouble(text));
            } catch (NumberFormatException ignored) {}
        }
    }

    /** "windowWidth" to "Window Width". */
    static String pretty(String fieldName) {
        // The first character is capitalised, a space goes before each later capital, and
        // underscores become spaces, e.g. "exc_compose" gives "Exc compose", because the letter
        // after an underscore is not capitalised.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < fieldName.length(); i++) {
            char c = fieldName.charAt(i);
            if (i == 0) out.append(Character.toUpperCase(c));
            else if (Character.isUpperCase(c)) out.append(' ').append(c);
            else if (c == '_') out.append(' ');
            else out.append(c);
        }
        return out.toString();
    }

    /**
     * Only fields declared on the object's own class are returned, not inherited ones, in the
     * order getDeclaredFields gives, which is not guaranteed to match the source order.
     */
    static List<Field> eligibleFields(Object target) {
        List<Field> result = new ArrayList<>();
        for (Field field : target.getClass().getDeclaredFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) || Modifier.isFinal(mods) || Modifier.isTransient(mods)) continue;
            // Opens private fields so the screen can read and write them; fields that cannot be
            // opened, such as the internals of a list or map, are left out.
            if (!field.trySetAccessible()) continue;
            result.add(field);
        }
        return result;
    }

    /**
     * Leaf types become rows rather than sections, so boxed numbers and Boolean are never expanded
     * into their own fields.
     */
    static boolean isLeafType(Class<?> type) {
        return type.isPrimitive()
                || type == String.class
                || type.isEnum()
                || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }
}
