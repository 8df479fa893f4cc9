/*
 * Gives the phone a lasting id: the Android id if it is non-empty, otherwise a generated one saved
 * under KEY_DEVICE_ID.
 */
package com.quariria.key.util;

import android.content.Context;
import android.provider.Settings;

import com.quariria.key.tools.SPHelper;

import java.util.UUID;

public class QuaririaDeviceUtils {
    /**
     * This phone's id: its Android id, or an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isNotEmpty(id)) {
            return id;
        }
        SPHelper prefs = SPHelper.getIns(context);
        id = prefs.getValue("KEY_DEVICE_ID");
        // Made only when nothing is stored yet, so later calls reuse it; a UUID without hyphens is
        // 32 hex characters.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.setValue("KEY_DEVICE_ID", id);
        }
        return id;
    }
}
