package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p/>
 * Used to indicate that a given class should not be serialized as an element, but rather the object inside the class
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImplicitValue {
    /**
     * Unlike the field annotations, this one targets classes. Runtime retention keeps it readable
     * by reflection.
     */
    String value() default "";
}
