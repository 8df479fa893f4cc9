package com.quariria.key.nfc.interanl.dk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.response.DkNfcResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The key gateway's NFC key service: the signing of wallet requests and the NFC key calls. The
 * caller waits for the answer (at most 30 s), so it must not run on the main thread.
 */
public final class DkNfcManager {
    private static final DkNfcManager INSTANCE = new DkNfcManager();

    public static DkNfcManager getInstance() {
        return INSTANCE;
    }

    /**
     * One call to the key gateway, answering to the listener it is given.
     */
    public interface Call {
        void send(DisposeDataListener listener);
    }

    public DkNfcResponse requestSign(Map<String, String> params, String alias) {
        final Map<String, String> request = new HashMap<>(params);
        request.put("alias", alias);
        return request(listener -> RequestCenter.requestNfcSign(request, listener));
    }

    public DkNfcResponse request(Call call) {
        final DkNfcResponse response = new DkNfcResponse();
        final CountDownLatch latch = new CountDownLatch(1);
        call.send(new DisposeDataListener() {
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

    /**
     * The answer as an NFC call result: the named member of its body (the whole body when none
     * is named) read as the given type, or the call's error code with its description.
     */
    public static <T> Response<T> toResponse(DkNfcResponse response, String member, Type type) {
        if (!response.isSuccess()) {
            return new Response<>(response.getCode(), QuaririaErrorCode.getErrorCodeDes(response.getCode()));
        }
        JsonObject body = new Gson().fromJson(response.getClearJson(), JsonObject.class);
        JsonElement value = member == null ? body : body.get(member);
        return new Response<>(0, "", new Gson().<T>fromJson(value, type));
    }
}
