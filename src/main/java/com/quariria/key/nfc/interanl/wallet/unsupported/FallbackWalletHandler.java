/*
 * Answers each of the four key operations at once with code 20113 through the wrapped callback, on
 * the caller's thread and ignoring params; no wallet or server request is made.
 */
package com.quariria.key.nfc.interanl.wallet.unsupported;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;

import java.util.Map;

public final class FallbackWalletHandler extends NfcKeyHandler {
    @Override
    public final void canAddKey(Map<String, String> params, QuaririaNfcCallback callback) {
        // Each call builds a new response object, so nothing is shared between calls or between
        // the four operations.
        NfcApiResponse response = new NfcApiResponse(20113);
        wrapCallback(callback).onResult(response);
    }

    @Override
    public final void enableKey(Map<String, String> params, QuaririaNfcCallback callback) {
        NfcApiResponse response = new NfcApiResponse(20113);
        wrapCallback(callback).onResult(response);
    }

    @Override
    public final void deleteKey(Map<String, String> params, QuaririaNfcCallback callback) {
        NfcApiResponse response = new NfcApiResponse(20113);
        wrapCallback(callback).onResult(response);
    }

    @Override
    public final void getKeyInfo(Map<String, String> params, QuaririaNfcCallback callback) {
        NfcApiResponse response = new NfcApiResponse(20113);
        wrapCallback(callback).onResult(response);
    }
}
