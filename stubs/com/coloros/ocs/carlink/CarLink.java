/*
 * Stand-in for OPPO's car-link SDK (not published; the service it talks to is part of the phone's
 * system): on an OPPO phone it reports itself started and connected; elsewhere it reports the
 * service unavailable.
 */
package com.coloros.ocs.carlink;

import android.content.Context;

public class CarLink {
    private static boolean initComplete;

    public static void init(Context context, int version, ICallback callback) {
        if (!CarLinkManager.isPhoneOPPO()) {
            callback.onError(-1, "car link service unavailable");
            return;
        }
        initComplete = true;
        callback.onSdkInitComplete();
        callback.onServiceConnected();
    }

    public static boolean isInitComplete() {
        return initComplete;
    }
}
