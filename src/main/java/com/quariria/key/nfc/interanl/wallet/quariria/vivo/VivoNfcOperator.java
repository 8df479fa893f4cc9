/*
 * Routes each NFC key request from the base handler to one background task: a card-state check, a
 * key add, a key delete or a key info query. Every entry point first runs the inherited
 * prerequisite check. When that check fails, the response goes straight to the caller's callback
 * and no task starts. When it passes, the task starts with the callback passed through
 * wrapCallback and the method returns at once. The spId and cardCode read from the config are
 * fixed for each instance and handed to the tasks that need them.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;
import com.quariria.key.nfc.interanl.config.ConfigWrapper;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.AddKeyTask;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.DeleteKeyTask;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.IssueStateTask;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.NfcKeyInfoTask;

import java.util.Map;

public final class VivoNfcOperator extends NfcKeyHandler {

    /**
     * Both values are copied from the config property at construction and never change afterwards;
     * the add and delete tasks receive both, the card-state task only cardCode.
     */
    private final String spId;
    private final String cardCode;

    public VivoNfcOperator(ConfigWrapper.NfcConfig.VivoProperty property) {
        spId = property.spId;
        cardCode = property.cardCode;
    }

    @Override
    public void canAddKey(Map<String, String> params, QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter can Add Nfc Key ");

        // A passing check has its code set to 0 here, but only its isSuccess result decides what
        // happens next.
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }

        if (!response.isSuccess()) {
            callback.onResult(response);
            return;
        }

        // The answer arrives later through the wrapped callback; the Response returned by execute
        // is ignored.
        new IssueStateTask<Void>(cardCode, wrapCallback(callback)).execute();
    }

    @Override
    public void enableKey(Map<String, String> params, QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter nfc enable Nfc Key ");

        // Map.get gives null for a missing key, and these values go on to the task without any
        // null check.
        String accountId = params.get(NfcParamKeys.VIN);
        String personInfoId = params.get(NfcParamKeys.CAR_MODEL);
        String opNo = params.get(NfcParamKeys.ACTION_TYPE);

        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }

        if (!response.isSuccess()) {
            callback.onResult(response);
            return;
        }
        // Starts the add flow on its own thread; the callback is not called here when the check
        // passes.
        new AddKeyTask<Void>(accountId,
                personInfoId,
                opNo,
                cardCode,
                spId,
                wrapCallback(callback)).execute();
    }

    @Override
    public void deleteKey(Map<String, String> params, QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter nfc delete Nfc Key ");

        // Read the same way as in enableKey and passed to the delete task in the same argument
        // order.
        String accountId = params.get(NfcParamKeys.VIN);
        String personInfoId = params.get(NfcParamKeys.CAR_MODEL);
        String opNo = params.get(NfcParamKeys.ACTION_TYPE);

        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }

        if (!response.isSuccess()) {
            callback.onResult(response);
            return;
        }

        new DeleteKeyTask<Void>(accountId,
                personInfoId,
                opNo,
                cardCode,
                spId,
                wrapCallback(callback)).execute();
    }

    @Override
    public void getKeyInfo(Map<String, String> params, QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter nfc query Nfc Key Info ");

        // Only this VIN value reaches the info task; spId and cardCode are not sent for a query.
        String accountId = params.get(NfcParamKeys.VIN);

        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess()) {
            response.setCode(0);
        }

        if (!response.isSuccess()) {
            callback.onResult(response);
            return;
        }

        new NfcKeyInfoTask<Void>(accountId, wrapCallback(callback)).execute();
    }

    @Override
    public NfcApiResponse checkPrerequisites() {
        NfcApiResponse response = super.checkPrerequisites();
        if (!response.isSuccess()) {
            return response;
        }
        response.setCode(0);
        return response;
    }
}
