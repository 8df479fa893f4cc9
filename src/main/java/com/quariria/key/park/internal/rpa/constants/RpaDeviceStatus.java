/*
 * Three remote parking device status codes: inactive 0, ready 1 and active 2.
 */
package com.quariria.key.park.internal.rpa.constants;

/**
 * 手机遥控泊车设备状态
 */
public class RpaDeviceStatus {
    public static final int RD_INACTIVE = 0x0;
    public static final int RD_READY = 0x1;
    public static final int RD_ACTIVE = 0x2;
}
