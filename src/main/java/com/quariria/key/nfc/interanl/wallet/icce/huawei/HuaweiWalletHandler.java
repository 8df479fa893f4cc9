/*
 * Routes the four key operations to wallet tasks after a shared prerequisite check. The
 * constructor copies appId and passType from configuration once, and each operation passes them,
 * plus the VIN from params where needed, into a new task. A failed check answers the wrapped
 * callback synchronously on the caller's thread and starts nothing. Otherwise the task runs on its
 * own thread and answers the wrapped callback from there, so the result can arrive after the
 * method has returned.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.config.ConfigWrapper;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.CanAddKeyTask;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.DeleteKeyTask;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.EnableKeyTask;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.QueryKeyInfoTask;

import java.util.Map;

public final class HuaweiWalletHandler extends NfcKeyHandler {

    /**
     * Stays null when the constructor receives a null property, and is then passed to every task
     * as null.
     */
    private String appId;
    private String passType;

    public HuaweiWalletHandler(ConfigWrapper.NfcConfig.HWProperty property) {
        super();
        if (property != null) {
            LogUtils.i(this,"nfc property is " + new Gson().toJson(property));
            appId = property.appId;
            passType = property.passType;
        }
    }

    @Override
    public final void canAddKey(Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this,"enter can add nfc key");
        // Calls the superclass check directly rather than this class's override below; a
        // successful result gets code 0 before being tested again, so only a failing check takes
        // the early return.
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess())
            response.setCode(0);

        if (!response.isSuccess()) {
            wrapCallback(callback).onResult(response);
            return;
        }

        // canAddKey never reads params; the pass is identified only by the configured appId and
        // passType.
        CanAddKeyTask task = new CanAddKeyTask(appId, passType);
        task.execute(wrapCallback(callback));
    }

    @Override
    public final void enableKey(Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this,"enter enable nfc key");
        // params must be non-null because Map.get is called on it; a missing VIN entry reaches the
        // task as a null card id.
        String vin = params.get(NfcParamKeys.VIN);
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess())
            response.setCode(0);

        if (!response.isSuccess()) {
            wrapCallback(callback).onResult(response);
            return;
        }

        // A new task is built per call, so the task's running-thread guard never rejects calls
        // that come through this handler.
        EnableKeyTask enableKeyTask = new EnableKeyTask(vin, appId, passType);
        enableKeyTask.execute(wrapCallback(callback));

    }

    @Override
    public final void deleteKey(Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this,"enter delete nfc key");
        String vin = params.get(NfcParamKeys.VIN);
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess())
            response.setCode(0);

        if (!response.isSuccess()) {
            wrapCallback(callback).onResult(response);
            return;
        }

        DeleteKeyTask deleteKeyTask = new DeleteKeyTask(vin, appId, passType);
        deleteKeyTask.execute(wrapCallback(callback));

    }

    @Override
    public final void getKeyInfo(Map<String, String> params, final QuaririaNfcCallback callback) {
        LogUtils.i(this,"enter query nfc key state");
        String vin = params.get(NfcParamKeys.VIN);
        NfcApiResponse response = super.checkPrerequisites();
        if (response.isSuccess())
            response.setCode(0);

        if (!response.isSuccess()) {
            wrapCallback(callback).onResult(response);
            return;
        }

        QueryKeyInfoTask task = new QueryKeyInfoTask(vin, appId, passType);
        task.execute(wrapCallback(callback));

    }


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
