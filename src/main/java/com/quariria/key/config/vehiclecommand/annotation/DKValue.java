package com.quariria.key.config.vehiclecommand.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A command word (hex) for one GATT version; version 0 serves any.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DKValue {
    String value();

    int version() default 0;
}
