package de.tallebex.compose.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an integer config field as a color, rendered with the color picker. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Color {
    /**
     * When false the picker edits colour channels only.
     */
    boolean alpha() default false;
}
