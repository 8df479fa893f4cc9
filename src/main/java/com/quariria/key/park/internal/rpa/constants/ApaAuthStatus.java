/*
 * Holds one APA authentication status code, PASS, equal to 0x2.
 */
package com.quariria.key.park.internal.rpa.constants;

/**
 * APA 认证状态
 */
public class ApaAuthStatus {
    public static final int PASS = 0x2;
}
