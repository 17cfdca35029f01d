package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate fields of a list type such that GSON serializes them to a list or list has the parent element
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ListSerializationWithoutParent {
    /**
     * Runtime retention lets the GSON setup see this by reflection. It applies to list-typed
     * fields.
     */
    String value() default "";
}
