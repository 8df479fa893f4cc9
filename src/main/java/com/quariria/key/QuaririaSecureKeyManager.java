package com.quariria.key;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.log.QuaririaLogListener;

/**
 * The key SDK's facade for the host app.
 */
public class QuaririaSecureKeyManager {

    public static void setLogListener(QuaririaLogListener listener) {
        LogUtils.setLogListener(listener);
    }

    public static void enableLog(boolean enable) {
        LogUtils.enableLog(enable);
    }
}
