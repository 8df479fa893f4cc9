package com.quariria.key.debug;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

/**
 * Writes the debug records the car sends (a type and its bytes) to the SDK log.
 */
public final class DebugInfoManager {
    private static final DebugInfoManager INSTANCE = new DebugInfoManager();

    public static DebugInfoManager getInstance() {
        return INSTANCE;
    }

    public void onDebugInfo(byte type, byte[] data) {
        LogUtils.i("VehicleDebug", "type " + ByteTools.hexBytes2String(new byte[]{type}) + ": "
                + ByteTools.hexBytes2String(data));
    }
}
