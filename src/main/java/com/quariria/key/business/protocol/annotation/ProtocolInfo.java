package com.quariria.key.business.protocol.annotation;

import com.quariria.key.ble.bean.IBaseProtocol;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于修饰sdk的协议对象
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ProtocolInfo {

    /**
     * 协议字段
     */
    ProtocolField[] fields() default {@ProtocolField};

    /**
     * 协议类型
     */
    Class<? extends IBaseProtocol> protocol() default IBaseProtocol.class;

}
