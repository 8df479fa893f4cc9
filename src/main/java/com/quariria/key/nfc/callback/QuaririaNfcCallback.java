/*
 * Receives the NfcApiResponse that reports the result of an NFC key request.
 */
package com.quariria.key.nfc.callback;

import android.support.annotation.Keep;

import com.quariria.key.nfc.callback.response.NfcApiResponse;

@Keep
public interface QuaririaNfcCallback {
    /**
     * 回调钥匙状态或者钥匙信息
     */
    @Keep
    void onResult(NfcApiResponse response);
}
