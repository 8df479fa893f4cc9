/*
 * Handles the four NFC key operations for the keyType "1" route. Each method logs, then runs the
 * base prerequisite check; on failure it sends that response through the main-thread wrapper and
 * stops. Otherwise it builds a request object from params and hands it a freshly wrapped callback,
 * so results reach the caller remapped and on the main thread either way.
 */
package com.quariria.key.nfc.interanl.handler;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.handler.request.NfcKeyQueryTask;
import com.quariria.key.nfc.interanl.handler.request.SimNfcAbilityCheck;
import com.quariria.key.nfc.interanl.handler.request.SimNfcKeyAdder;
import com.quariria.key.nfc.interanl.handler.request.SimNfcKeyRemover;

import java.util.Map;

public final class DefaultNfcKeyHandler extends NfcKeyHandler {


    @Override
    public void canAddKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        LogUtils.i(this, "enter can add nfc key");
        NfcApiResponse response = super.checkPrerequisites();
        // isSuccess already means code 0, so this assignment leaves the code as it is; the
        // decision is made by the next test.
        if (response.isSuccess()) {
            response.setCode(0);
        }
        if (!response.isSuccess()) {
            // A failed check never reaches the request object; for example, when the SDK is not
            // initialized, the caller gets the mapping of 20007.
            wrapCallback(externalCallback).onResult(response);
            return;
        }
        // params goes to the request object as it is; this handler does not read it itself.
        new SimNfcAbilityCheck(params).checkAbility(wrapCallback(externalCallback));
    }

    @Override
    public void enableKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        LogUtils.i(this, "enter enable nfc key");
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }
        if (!response.isSuccess()) {
            wrapCallback(externalCallback).onResult(response);
            return;
        }
        new SimNfcKeyAdder(params).addKey(wrapCallback(externalCallback));
    }

    @Override
    public void deleteKey(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        LogUtils.i(this, "enter delete nfc key");
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }
        if (!response.isSuccess()) {
            wrapCallback(externalCallback).onResult(response);
            return;
        }
        new SimNfcKeyRemover(params).removeKey(wrapCallback(externalCallback));
    }

    @Override
    public void getKeyInfo(Map<String, String> params, QuaririaNfcCallback externalCallback) {
        LogUtils.i(this, "enter query nfc key state");
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }
        if (!response.isSuccess()) {
            wrapCallback(externalCallback).onResult(response);
            return;
        }
        new NfcKeyQueryTask(params).query(wrapCallback(externalCallback));
    }

    /**
     * The operations above call super.checkPrerequisites directly, so this public override only
     * serves outside callers; it returns the base result, with code 0 on success.
     */
    @Override
    public final NfcApiResponse checkPrerequisites() {
        NfcApiResponse response = super.checkPrerequisites();
        if (!response.isSuccess()) {
            return response;
        }
        response.setCode(0);
        return response;
    }

}
