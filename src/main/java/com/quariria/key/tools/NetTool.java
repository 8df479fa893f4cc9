/*
 * Reports whether the active network is connected. A null context, a missing connectivity service
 * or no active network all count as offline.
 */
package com.quariria.key.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTool {
    /**
     * Whether a network is connected.
     */
    public static boolean isNetOK(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected network counts; one that is still connecting returns false.
        return info != null && info.isConnected();
    }
}
