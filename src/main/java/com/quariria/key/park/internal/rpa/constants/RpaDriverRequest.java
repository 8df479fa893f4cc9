/*
 * Holds one driver request code, POC_DIRECTION_SELECT, equal to 0x0E.
 */
package com.quariria.key.park.internal.rpa.constants;

/**
 * 驾驶员请求 (apaDriverRequest)
 */
public class RpaDriverRequest {
    public static final int POC_DIRECTION_SELECT = 0x0E;
}
