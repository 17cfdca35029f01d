package com.zalrenex.maas360.android.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p/>
 * Marks a method which receives event messages for the ticket
 * <p/>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeForTicketEvents {
    /**
     * This targets methods and is kept at runtime, so subscribers are found by reflection.
     */
    String value() default "";
}
