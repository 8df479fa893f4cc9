package com.quariria.key.business.protocol.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于修饰sdk协议对象字段名称
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtocolField {

    /**
     * 索引位置
     */
    int index() default 0;

    /**
     * 数据类型
     */
    byte type() default 0x00;

}
