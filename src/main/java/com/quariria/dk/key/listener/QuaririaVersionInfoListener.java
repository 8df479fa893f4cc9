/*
 * Receives the version info the SDK fetched, with an int reason code.
 */
package com.quariria.dk.key.listener;

import com.quariria.key.config.QuaririaVersionInfo;

public interface QuaririaVersionInfoListener {
    void onGetVersionInfo(QuaririaVersionInfo versionInfo, int reason);
}
