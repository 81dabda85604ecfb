package de.tallebex.compose.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Tooltip for a config field: a translation key, or literal text if it contains a space. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Tooltip {
    /**
     * A value containing a space is shown literally; otherwise it is looked up as a translation
     * key.
     */
    String value();
}
