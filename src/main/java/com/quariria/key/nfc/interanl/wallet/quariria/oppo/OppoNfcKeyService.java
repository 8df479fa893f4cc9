/*
 * Handles Oppo wallet NFC key operations for the generic key handler. Each operation checks the
 * base prerequisites and reports a failure straight to the wrapped callback. Otherwise it starts
 * an asynchronous task built from the Oppo settings copied in the constructor and the values read
 * from the parameter map. Results reach the caller only through the wrapped callback.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;
import com.quariria.key.nfc.interanl.config.ConfigWrapper;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.KeyAddTask;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.KeyStatusTask;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.NfcKeyOperationTask;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.NfcKeyQueryTask;

import java.util.Map;

public final class OppoNfcKeyService extends NfcKeyHandler {
    private String aid;
    private String appName;
    private String spId;
    private String packageName;
    private String channelId;


    /**
     * A null property leaves all five settings null, and the tasks are then created with null
     * values.
     */
    public OppoNfcKeyService(ConfigWrapper.NfcConfig.OppoProperty oppoProperty){
        if (oppoProperty!=null){
            this.spId = oppoProperty.spId;
            this.aid = oppoProperty.aid;
            this.channelId = oppoProperty.channelID;
            this.packageName = oppoProperty.packageName;
            this.appName = oppoProperty.appName;
        }
    }

    @Override
    public void canAddKey(Map<String, String> paramMap, QuaririaNfcCallback mCallback){
        LogUtils.i(this, "enter can add nfc key");

        // paramMap must not be null, since get is called on it directly.
        String vin = paramMap.get(NfcParamKeys.VIN);

        // Calls the base check directly, bypassing the override below, then sets code 0 on success
        // so a passing check is reported with code 0. The override does the same.
        NfcApiResponse response =  super.checkPrerequisites();
        if (response.isSuccess()){
            response.setCode(0);
        }
        // A failure is delivered through the wrapped callback, and the method returns without
        // starting a task.
        if(!response.isSuccess()) {
            wrapCallback(mCallback).onResult(response);
            return;
        }
        new KeyStatusTask<>(aid, appName, channelId, packageName, spId, wrapCallback(mCallback)).execute();
    }

    @Override
    public void enableKey(Map<String, String> paramMap, QuaririaNfcCallback mCallback){
        LogUtils.i(this, "enter can add nfc key");

        String vin = paramMap.get(NfcParamKeys.VIN);
        String modelNo = paramMap.get(NfcParamKeys.CAR_MODEL);

        NfcApiResponse response =  super.checkPrerequisites();
        if (response.isSuccess()){
            response.setCode(0);
        }
        if(!response.isSuccess()) {
            wrapCallback(mCallback).onResult(response);
            return;
        }

        // VIN and car model come from paramMap and may be null if the keys are absent; they are
        // handed to the task as they are.
        new KeyAddTask<>(
                vin, modelNo,
                aid,appName,
                channelId, packageName,
                spId, wrapCallback(mCallback)).execute();
    }

    @Override
    public void deleteKey(Map<String, String> paramMap, QuaririaNfcCallback mCallback){
        LogUtils.i(this, "deleteNFCKey");

        String vin = paramMap.get(NfcParamKeys.VIN);
        String modelNo = paramMap.get(NfcParamKeys.CAR_MODEL);

        NfcApiResponse response =  super.checkPrerequisites();
        if (response.isSuccess()){
            response.setCode(0);
        }
        if(!response.isSuccess()) {
            wrapCallback(mCallback).onResult(response);
            return;
        }

        // Delete runs through the operation task with the same arguments the add task receives.
        new NfcKeyOperationTask<>(vin, modelNo,aid,appName,
                                  channelId, packageName,
                                  spId, wrapCallback(mCallback)).execute();
    }

    @Override
    public void getKeyInfo(Map<String, String> paramMap, QuaririaNfcCallback mCallback){
        LogUtils.i(this, "enter query nfc Key Info");

        String vin = paramMap.get(NfcParamKeys.VIN);

        NfcApiResponse response =  super.checkPrerequisites();
        if (response.isSuccess()){
            response.setCode(0);
        }
        if(!response.isSuccess()) {
            wrapCallback(mCallback).onResult(response);
            return;
        }

        // Unlike the other three tasks, the query task takes no spId.
        new NfcKeyQueryTask<>(vin, aid,appName,
                channelId, packageName, wrapCallback(mCallback)).execute();
    }

    /**
     * Returns a failing base result unchanged and sets code 0 on a passing one.
     */
    @Override
    public final NfcApiResponse checkPrerequisites() {
        NfcApiResponse response = super.checkPrerequisites();

        if(!response.isSuccess())
            return response;

        response.setCode(0);
        return response;
    }
}
