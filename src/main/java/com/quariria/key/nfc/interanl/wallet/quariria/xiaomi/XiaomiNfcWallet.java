/*
 * Routes the four wallet operations to background tasks. Each public method logs its params and
 * runs the superclass prerequisite check. Any failure goes straight back through the wrapped
 * callback; otherwise the method builds a fresh task from the stored config and starts it.
 * keyCardType, productId and spId are read once in the constructor and shared by every task, while
 * vin comes from each call's params map. Results arrive later from the task's worker thread, not
 * from the calling thread.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.config.ConfigWrapper;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.CanAddKeyTask;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.DeleteKeyTask;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.EnableKeyTask;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.QueryKeyTask;

import java.util.Map;

/**
 * 小米版nfc钱包
 */
public final class XiaomiNfcWallet extends NfcKeyHandler {

    /**
     * Copied from the XMProperty config. They stay null when the constructor gets a null config,
     * and are then passed to every task as null.
     */
    private String keyCardType;
    private String productId;
    private String spId;

    public XiaomiNfcWallet(ConfigWrapper.NfcConfig.XMProperty mConfig) {
        if (mConfig != null) {
            LogUtils.i(this, "nfc property is " + new Gson().toJson(mConfig));
            this.keyCardType = mConfig.keyCardType;
            this.productId = mConfig.productId;
            this.spId = mConfig.spId;
        }
    }

    @Override
    public final void canAddKey(final Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter can add nfc key, the params is " + new Gson().toJson(params));
        // A successful superclass check has its code set to 0, so callers see one success code. A
        // failed check is passed on unchanged and no task starts.
        NfcApiResponse nfcApiResponse = super.checkPrerequisites();
        if (nfcApiResponse.isSuccess())
            nfcApiResponse.setCode(0);
        if (!nfcApiResponse.isSuccess()) {
            wrapCallback(callback).onResult(nfcApiResponse);
            return;
        }

        // CanAddKeyTask takes no vin: the three config values fill its cardId, appId and secret
        // parameters, in that order.
        new CanAddKeyTask(keyCardType, productId, spId).start(wrapCallback(callback));
    }

    @Override
    public final void enableKey(final Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter enable nfc key, the params is " + new Gson().toJson(params));
        // Map.get yields null when the VIN key is absent, and that null reaches the task as its
        // cardId.
        final String vin = params.get(NfcParamKeys.VIN);

        NfcApiResponse nfcApiResponse = super.checkPrerequisites();
        if (nfcApiResponse.isSuccess())
            nfcApiResponse.setCode(0);
        if (!nfcApiResponse.isSuccess()) {
            wrapCallback(callback).onResult(nfcApiResponse);
            return;
        }

        // Constructor order maps vin to cardId, keyCardType to appId, productId to secret and spId
        // to token. DeleteKeyTask and QueryKeyTask below are given the same positional order.
        new EnableKeyTask(vin, keyCardType, productId, spId).start(wrapCallback(callback));
    }

    @Override
    public final void deleteKey(final Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter delete nfc key, the params is " + new Gson().toJson(params));
        final String vin = params.get(NfcParamKeys.VIN);

        NfcApiResponse nfcApiResponse = super.checkPrerequisites();
        if (nfcApiResponse.isSuccess())
            nfcApiResponse.setCode(0);
        if (!nfcApiResponse.isSuccess()) {
            wrapCallback(callback).onResult(nfcApiResponse);
            return;
        }

        new DeleteKeyTask(vin, keyCardType, productId, spId).start(wrapCallback(callback));
    }

    @Override
    public final void getKeyInfo(final Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this, "enter query nfc key state, the params is " + new Gson().toJson(params));
        final String vin = params.get(NfcParamKeys.VIN);

        NfcApiResponse nfcApiResponse = super.checkPrerequisites();
        if (nfcApiResponse.isSuccess())
            nfcApiResponse.setCode(0);
        if (!nfcApiResponse.isSuccess()) {
            wrapCallback(callback).onResult(nfcApiResponse);
            return;
        }

        new QueryKeyTask(vin, keyCardType, productId, spId).start(wrapCallback(callback));
    }


    //检查前置条件
    @Override
    public final NfcApiResponse checkPrerequisites() {
        // Same normalisation as the operation methods: a successful superclass result leaves with
        // code 0, and a failure is returned as is.
        NfcApiResponse nfcApiResponse = super.checkPrerequisites();
        if (!nfcApiResponse.isSuccess()) {
            return nfcApiResponse;
        }
        nfcApiResponse.setCode(0);
        return nfcApiResponse;
    }
}
