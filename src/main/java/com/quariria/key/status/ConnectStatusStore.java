package com.quariria.key.status;

import android.content.Context;

import com.quariria.key.tools.SPHelper;

/**
 * Whether a car is connected (1) or not (0), and which, kept in the SDK's preferences.
 */
public final class ConnectStatusStore {
    private ConnectStatusStore() {
    }

    public static void setState(Context context, int state) {
        SPHelper.getIns(context).setValue("QUARIRIA_CONNECT_STATE", state);
    }

    public static void setVin(Context context, String vin) {
        SPHelper.getIns(context).setValue("QUARIRIA_CONNECT_VIN", vin);
    }
}
