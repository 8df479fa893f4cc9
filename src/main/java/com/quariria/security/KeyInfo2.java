package com.quariria.security;

/**
 * 密钥信息
 */
public final class KeyInfo2 {
    /**
     * Both fields are unchecked strings and stay null until assigned.
     */
    public String keyType;      /* 密钥算法 */
    public String keyAlias;     /* 密钥别名 */
}
