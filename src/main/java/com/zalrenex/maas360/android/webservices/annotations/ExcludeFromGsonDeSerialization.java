package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p/>
 * Used to indicate that a given field should not be de-serialized using GSON
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeFromGsonDeSerialization {
    /**
     * Runtime retention lets the GSON setup find marked fields by reflection. It applies to fields
     * only.
     */
    String value() default "";
}
