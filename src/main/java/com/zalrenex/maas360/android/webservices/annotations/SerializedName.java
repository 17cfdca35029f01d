package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p/>
 * Used to indicate serial name for a given field in Serialization
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedName {
    /**
     * Runtime retention keeps the serial name readable by reflection. value defaults to the empty
     * string.
     */
    String value() default "";
}
