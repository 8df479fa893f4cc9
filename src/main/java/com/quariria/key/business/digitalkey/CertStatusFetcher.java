/*
 * Asks the server for the status of one certificate and passes a yes/no verdict back to a thread
 * that is blocked on a shared monitor. run() sends the certificate id as a one-element list. Each
 * listener path writes the verdict into slot 0 of the caller's array, then calls notifyAll on the
 * caller's lock. The caller must hold that lock and be waiting on it, as
 * KeyValidator.isCertValidOnline does, before a notification can arrive.
 */
package com.quariria.key.business.digitalkey;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.CertStatusBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.certificate.model.CertInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class CertStatusFetcher implements Runnable {
    private CertInfo cert;
    /**
     * Output array owned by the caller; only index 0 is written, and it is read once the waiter
     * wakes.
     */
    final boolean[] result;
    /**
     * Monitor shared with the waiting caller; both listener callbacks end with notifyAll on it.
     */
    final Object lock;

    CertStatusFetcher(CertInfo cert, boolean[] result, Object lock) {
        this.cert = cert;
        this.result = result;
        this.lock = lock;
    }

    @Override
    public final void run() {
        ArrayList<String> certIdList = new ArrayList<>();
        certIdList.add(cert.certId);
        RequestCenter.requestCertState(certIdList, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String clearJson = ((SimpleResponse) responseObj).getClearJson();
                LogUtils.v(KeyValidator.TAG, "获取证书状态结果：" + clearJson);
                if (TextUtils.isEmpty(clearJson)) {
                    result[0] = false;
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
                try {
                    Type listType = new CertStatusListType().getType();
                    Gson gson = new GsonBuilder().create();
                    List<CertStatusBean> certStatusBeanList = gson.fromJson(clearJson, listType);
                    // Only the first entry counts: status 1 gives false and any other status gives
                    // true. An empty list also gives true, and a parse failure gives false.
                    if (certStatusBeanList.size() > 0) {
                        result[0] = certStatusBeanList.get(0).certStatus != 1;
                    } else {
                        result[0] = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result[0] = false;
                }
                synchronized (lock) {
                    lock.notifyAll();
                }

            }

            @Override
            public void onFailure(OkHttpException reasonObj) {
                // Error code 3100 is treated as acceptable (true); every other failure code gives
                // false.
                if (reasonObj.getErrorCode() == 3100) {
                    result[0] = true;
                } else {
                    result[0] = false;
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
    }
}
