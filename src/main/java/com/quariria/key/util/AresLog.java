package com.quariria.key.util;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Connection milestones in the SDK log, which the analytics log sink also receives.
 */
public final class AresLog {
    private AresLog() {
    }

    public static void logConnectSuccess(String vin, String keyId, long elapsedMillis) {
        LogUtils.i("AresLog", "connected " + com.quariria.key.tools.DKString.captchaString(vin) + ", key " + keyId + ", in " + elapsedMillis + " ms");
    }
}
