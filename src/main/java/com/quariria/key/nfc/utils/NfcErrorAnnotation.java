/*
 * Runtime-retained annotation that attaches a description and four vendor-specific error codes to
 * an element, readable through reflection. Each vendor code defaults to Integer.MAX_VALUE when it
 * is not given.
 */
package com.quariria.key.nfc.utils;

import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface NfcErrorAnnotation {

    String des() default "";

    /**
     * Oppo的错误码
     */
    int oppoCode() default Integer.MAX_VALUE;

    /**
     * vivo的错误码
     */
    int vivoCode() default Integer.MAX_VALUE;

    /**
     * 小米的错误码
     */
    int xmCode() default Integer.MAX_VALUE;

    /**
     * 华为的错误码
     */
    int hwCode() default Integer.MAX_VALUE;
}
