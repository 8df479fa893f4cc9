package com.quariria.key.util;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Debug log of the BLE scan and certificate parts, through the SDK's logger.
 */
public class DLog {
    public static void d(String tag, Object... parts) {
        LogUtils.d(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        LogUtils.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
