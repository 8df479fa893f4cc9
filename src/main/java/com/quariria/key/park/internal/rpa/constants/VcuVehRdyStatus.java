/*
 * Two vehicle ready status codes: DEFAULT is 0 and READY is 1.
 */
package com.quariria.key.park.internal.rpa.constants;

/**
 * 整车 ready 状态
 */
public class VcuVehRdyStatus {
    public static final int DEFAULT = 0x0;
    public static final int READY = 0x1;
}
