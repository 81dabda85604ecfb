package de.tallebex.compose.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a (Gson-convertible) object as an auto-config, editable by {@link ConfigScreenBuilder}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    /**
     * Used as the JSON file name and as the screen title.
     */
    String name();
}
