/*
 * Reads and writes string values in the private SharedPreferences file "gtmc_sdk". A key that was
 * never written reads as "".
 */
package com.selrivo.gtmc.sdk.utils;

import android.content.Context;

/**
 * The SDK's stored session: id (token), phoneNumber, userId, uuId.
 */
public class PrefsHelper {
    private static final String NAME = "gtmc_sdk";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        // apply writes to disk in the background, but a getValue right after it in the same
        // process already sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
