/*
 * Overrides the four key operations with empty bodies, so each call returns at once, ignores
 * params and never invokes the callback; a caller of this handler gets no result at all.
 */
package com.quariria.key.nfc.interanl.wallet.empty;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.interanl.NfcKeyHandler;

import java.util.Map;

/**
 * desc :  这个类什么都不做，仅仅是一个占位的。
 */
public final class NullWalletHandler extends NfcKeyHandler {
    @Override
    public final void deleteKey(Map<String, String> params, QuaririaNfcCallback callback) {

    }

    @Override
    public final void getKeyInfo(Map<String, String> params, QuaririaNfcCallback callback) {

    }

    @Override
    public final void canAddKey(Map<String, String> params, QuaririaNfcCallback callback) {

    }

    @Override
    public final void enableKey(Map<String, String> params, QuaririaNfcCallback callback) {

    }

}
