/*
 * Turns the gateway's answer to an auth data request into a single onBindData call. It reports
 * either success with the bindData string, or failure with a null value and an error.
 */
package com.quariria.key.business.activate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * The gateway's answer to the car's auth data: the bind data ({"bindData": ...}) for the car.
 */
final class ActAuthListener implements DisposeDataListener {
    private final BleBinder.Callback callback;

    ActAuthListener(BleBinder.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        String clearJson = ((SimpleResponse) response).getClearJson();
        // A null body and a body lacking bindData both give error 3003, the same code
        // DeviceInfoReporter uses for a missing field.
        JsonObject answer = clearJson == null ? null : new Gson().fromJson(clearJson, JsonObject.class);
        if (answer == null || !answer.has("bindData")) {
            callback.onBindData(false, null, new QuaririaException(3003));
            return;
        }
        callback.onBindData(true, answer.get("bindData").getAsString(), null);
    }

    @Override
    public void onFailure(OkHttpException exception) {
        // Transport failures keep the request's own error code and message rather than 3003.
        callback.onBindData(false, null, new QuaririaException(exception.getErrorCode(), exception.getErrorMessage()));
    }
}
