package com.selrivo.gtmc.sdk.ui;

/**
 * Result of a vehicle-account request: the resultCode, the message and the whole JSON body.
 */
public interface ICallback {
    void onResult(String resultCode, String msg, String json);
}
