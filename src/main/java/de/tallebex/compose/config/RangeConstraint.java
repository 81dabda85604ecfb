package de.tallebex.compose.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Gives a numeric config field an explicit range with step (slider instead of text box). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RangeConstraint {
    double min();
    double max();
    /** 0 means continuous. */
    double step() default 0;
}
