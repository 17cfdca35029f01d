package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p/>
 * Used to indicate that a given field should be serialized as an attribute
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
    /**
     * Runtime retention lets serializers read this from fields by reflection. value defaults to
     * the empty string.
     */
    String value() default "";
}
