/*
 * Stores each certificate item for one BLE key through the DKTAHelper singleton and reports once
 * to the callback: onSuccess when every item stored, otherwise onError with the first failure's
 * code and message.
 */
package com.quariria.key.cert;

import android.support.annotation.NonNull;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.cert2.CertInfo;
import com.quariria.key.components.implementation.http.bean.CertItemBean;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.DLog;

import java.util.List;

public final class CertInstaller {
    public static void installCertificates(String bleKeyId, @NonNull List<CertItemBean> certItems, QuaririaCallback quaririaCallback) {
        // This default error is never delivered, because the only path to onError replaces it
        // first.
        QuaririaException error = new QuaririaException();
        boolean success = true;

        // Items go in list order. The loop stops at the first failed store, so later items are
        // never attempted and earlier ones stay stored. An empty list reports success.
        for (CertItemBean its : certItems) {
            DLog.d("CertInstaller",its);
            Result2<?> result = DKTAHelper.getInstance().storeCertificate(bleKeyId, CertInfo.fromBean(its));
            if (!result.isSuccess()) {
                success = false;
                error = new QuaririaException(result.getCode(), result.getMessage());
                break;
            }
        }

        if (success) {
            quaririaCallback.onSuccess();
        } else {
            quaririaCallback.onError(error);
        }
    }
}
