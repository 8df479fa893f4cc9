/*
 * Keeps values as strings in one private SharedPreferences file, reached through a singleton
 * created on first use. Per-car entries use a fixed key prefix followed by the VIN or key.
 */
package com.quariria.key.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: plain values, and per car its BLE address, key slot, the current car and
 * user.
 */
public class SPHelper {
    private static SPHelper instance;
    private final SharedPreferences prefs;

    private SPHelper(Context context) {
        // Uses the application context, so the singleton does not hold on to the caller's context.
        prefs = context.getApplicationContext().getSharedPreferences("quariria_key_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance; contexts passed in later calls are ignored.
     */
    public static synchronized SPHelper getIns(Context context) {
        if (instance == null) {
            instance = new SPHelper(context);
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key reads as an empty string.
        return getValue(key, "");
    }

    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * String.valueOf stores a number as its decimal text, so 1 becomes "1", and stores null as the
     * text "null". apply writes to disk in the background.
     */
    public void setValue(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * The MAC for a VIN is stored under the prefix followed by the VIN.
     */
    public String getMac(String vin) {
        return getValue("KEY_LOCAL_MAC_ADDRESS_PRE" + vin);
    }

    public void setMac(String vin, String mac) {
        setValue("KEY_LOCAL_MAC_ADDRESS_PRE" + vin, mac);
    }

    public String getKeySlotNo(String key) {
        return getValue("KEY_SLOT_NO_" + key);
    }

    public void setKeySlotNo(String key, String slotNo) {
        setValue("KEY_SLOT_NO_" + key, slotNo);
    }

    public void setVinNO(String vin) {
        setValue("KEY_VIN_NO", vin);
    }

    public void setUserId(String userId) {
        setValue("KEY_USER_ID", userId);
    }
}
