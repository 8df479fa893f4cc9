/*
 * Turns the gateway's enabled-state answer into a single onEnabledState call. Its first flag says
 * whether the answer could be read, and its second whether the key is enabled.
 */
package com.quariria.key.business.activate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * The gateway's answer whether a car's key is enabled for this user ({"enabled": true|false}).
 */
final class ActStateListener implements DisposeDataListener {
    private final BleBinder.Callback callback;
    private final String vin;

    ActStateListener(BleBinder.Callback callback, String vin) {
        this.callback = callback;
        this.vin = vin;
    }

    @Override
    public void onSuccess(Object response) {
        String clearJson = ((SimpleResponse) response).getClearJson();
        JsonObject answer = clearJson == null ? null : new Gson().fromJson(clearJson, JsonObject.class);
        if (answer == null || !answer.has("enabled")) {
            // On failure isEnabled is also false, so a caller must check isSuccess first to tell a
            // disabled key from an unknown state.
            callback.onEnabledState(false, false, new QuaririaException(3003));
            return;
        }
        // Gson's getAsBoolean also accepts the string "true"; any other string gives false.
        callback.onEnabledState(true, answer.get("enabled").getAsBoolean(), null);
    }

    @Override
    public void onFailure(OkHttpException exception) {
        // Transport errors keep their own code and message.
        callback.onEnabledState(false, false, new QuaririaException(exception.getErrorCode(), exception.getErrorMessage()));
    }
}
