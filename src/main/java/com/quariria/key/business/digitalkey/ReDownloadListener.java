/*
 * Handles the server reply to a symmetric key re-download. It parses the JSON into a
 * DigitalKeyBean, decodes its three hex fields, stores them in the secure store for the VIN, and
 * reports through callback.onResult. After a successful store of a non-owner key it resets the
 * offline usage counter to the configured allowance, which AesKeyManager checks before accepting a
 * shared key.
 */
package com.quariria.key.business.digitalkey;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.exception.QuaririaException;
import org.bouncycastle.util.encoders.Hex;

final class ReDownloadListener implements DisposeDataListener {

    private AesKeyManager manager;
    private ResultCallback callback;
    private String vin;

    ReDownloadListener(AesKeyManager manager, ResultCallback callback, String vin) {
        this.manager = manager;
        this.callback = callback;
        this.vin = vin;
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        String clearJson = response.getClearJson();
        // An empty body is treated like a parse failure and reports 3003.
        if (TextUtils.isEmpty(clearJson)) {
            LogUtils.d(AES_KEY_MANAGER, "failed to re-download the key ：data is null");
            callback.onResult(false, new QuaririaException(3003));
            return;
        }
        DigitalKeyBean digitalKeyBean;
        try {
            Gson gson = new Gson();
            digitalKeyBean = gson.fromJson(clearJson, DigitalKeyBean.class);
        } catch (Exception e) {
            LogUtils.e(AES_KEY_MANAGER, "parse DigitalKeyBean catch exception " + e.getMessage());
            callback.onResult(false, new QuaririaException(3003));
            return;
        }

        Result2 result2 = DKTAHelper.getInstance().storeKey(vin,
                Hex.decode(digitalKeyBean.getVckInfo()),
                Hex.decode(digitalKeyBean.getEncKey()),
                Hex.decode(digitalKeyBean.getDf()));
        // Only non-owner keys get a fresh offline allowance; for example, if the configured value
        // is 5, a shared key that had reached 0 remaining uses becomes usable offline again with
        // 5.
        if (result2.isSuccess()) {
            if (!manager.isOwnerKey(vin)) {
                OfflineUsageCache.of(vin)
                        .setRemainingTimes(SDKConfigManager.getOfflineUsageTime())
                        .save();
            }
            // Success passes a null exception rather than code 0, unlike the other key flows.
            callback.onResult(true, null);
        } else {
            LogUtils.d(AES_KEY_MANAGER, "fail to save key");
            // A failed store reports 9999 and leaves the offline counter untouched.
            callback.onResult(false, new QuaririaException(9999));
        }
    }

    @Override
    public void onFailure(OkHttpException okHttpException) {
        int errorCode = okHttpException.getErrorCode();
        String errorMessage = okHttpException.getErrorMessage();
        LogUtils.d(AES_KEY_MANAGER, "reDownloadKey onFailure()" + okHttpException.toString());
        // The HTTP error code and message are forwarded as they are.
        callback.onResult(false, new QuaririaException(errorCode, errorMessage));
    }

    private static final String AES_KEY_MANAGER = "AESKeyManager";
}
