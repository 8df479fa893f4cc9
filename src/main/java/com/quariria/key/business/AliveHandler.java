package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.alive.AliveToConnectHelper;
import com.quariria.key.tools.SPHelper;

/**
 * One keep-alive period: the car last connected (the VIN its connection keeps) is connected again
 * when it is not.
 */
public final class AliveHandler {
    private AliveHandler() {
    }

    public static void handleAlive(Context context) {
        if (context == null) {
            return;
        }
        AliveToConnectHelper.tryToConnect(context, SPHelper.getIns(context).getValue("KEY_VIN_NO", ""));
    }
}
