package com.quariria.key.nfc.interanl.dk;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.nfc.interanl.dk.response.DkNfcResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The key gateway's signing of wallet requests. The caller waits for the answer (at most 30 s),
 * so it must not run on the main thread.
 */
public final class DkNfcManager {
    private static final DkNfcManager INSTANCE = new DkNfcManager();

    public static DkNfcManager getInstance() {
        return INSTANCE;
    }

    public DkNfcResponse requestSign(Map<String, String> params, String alias) {
        final DkNfcResponse response = new DkNfcResponse();
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, String> request = new HashMap<>(params);
        request.put("alias", alias);
        RequestCenter.requestNfcSign(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                response.setServerResult((SimpleResponse) result);
                latch.countDown();
            }

            @Override
            public void onFailure(OkHttpException exception) {
                response.setErrorCode(exception.getErrorCode());
                latch.countDown();
            }
        });
        try {
            if (!latch.await(30, TimeUnit.SECONDS)) {
                response.setErrorCode(1);
            }
        } catch (InterruptedException e) {
            response.setErrorCode(1);
        }
        return response;
    }
}
