/*
 * Public entry point for NFC key operations. Each of its four methods picks one of two handlers by
 * the keyType entry in the params map and forwards the map and callback unchanged. A keyType of
 * "1" selects the default handler; any other value, a missing key or null params selects the
 * handler that WalletFactory builds for this phone. Both handlers are fixed at construction.
 */
package com.quariria.key.nfc;

import android.support.annotation.Keep;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.factory.WalletFactory;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.handler.DefaultNfcKeyHandler;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;

import java.util.Map;

public class QuaririaNfc {

    private final NfcKeyHandler walletHandler;
    private final NfcKeyHandler nfcHandler;

    @Keep
    public QuaririaNfc() {
        // Building the factory loads the NFC config, so the config is read once per instance and
        // not again on later calls.
        WalletFactory walletFactory = new WalletFactory();
        walletHandler = walletFactory.createWalletHandler();
        nfcHandler = new DefaultNfcKeyHandler();
    }

    /**
     * 传输参数，查询当前是否可添加钥匙
     */
    @Keep
    public void canAddKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        if (isWalletKeyType(params)) {
            nfcHandler.canAddKey(params, externalCallback);
        } else {
            walletHandler.canAddKey(params, externalCallback);
        }
    }

    /**
     * 传输参数，添加钥匙
     */
    @Keep
    public void addKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        if (isWalletKeyType(params)) {
            nfcHandler.enableKey(params, externalCallback);
        } else {
            walletHandler.enableKey(params, externalCallback);
        }
    }

    /**
     * 传输参数，删除钥匙
     */
    @Keep
    public void deleteKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        if (isWalletKeyType(params)) {
            nfcHandler.deleteKey(params, externalCallback);
        } else {
            walletHandler.deleteKey(params, externalCallback);
        }
    }

    /**
     * 传输参数，获取钥匙状态 和 钥匙中的内容
     */
    @Keep
    public void getKeyInfo(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        if (isWalletKeyType(params)) {
            nfcHandler.getKeyInfo(params, externalCallback);
        } else {
            walletHandler.getKeyInfo(params, externalCallback);
        }
    }

    /**
     * Null params counts as not "1", so calls with no map still reach the factory-chosen handler
     * instead of throwing here.
     */
    private static boolean isWalletKeyType(Map<String, String> params) {
        return params != null && "1".equals(params.get(NfcParamKeys.KEY_TYPE));
    }


}
