/*
 * Reads the battery charge percentage from the platform's battery service.
 */
package com.quariria.key.util;

import android.content.Context;
import android.os.BatteryManager;

public class SystemUtil {
    /**
     * The phone's battery level in percent.
     */
    public static int getBatteryCapacity(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // 0 when the service is unavailable, so 0 can mean either an empty battery or an unknown
        // level.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
