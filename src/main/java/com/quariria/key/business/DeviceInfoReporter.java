/*
 * Sends the VIN in the vehicle BLE info request. When the clear JSON of the answer has a bleMac
 * field, it stores that address through SPHelper and reports success. A missing body, a missing
 * field or a failed request reaches the caller's onError instead. The four public variants only
 * forward to fetchBleId, so all of them behave the same.
 */
package com.quariria.key.business;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the gateway for a car's BLE address ({"bleMac": ...}) and keeps it for the connection
 * under "KEY_LOCAL_MAC_ADDRESS_PRE" + VIN. Every caller's form is this one request.
 */
public final class DeviceInfoReporter {
    private DeviceInfoReporter() {
    }

    /**
     * Each answer ends in exactly one call, onSuccess or onError. The callback is used without a
     * null check.
     */
    public static void fetchBleId(final String vin, final QuaririaCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("vin", vin);
        RequestCenter.requestVehicleBleInfo(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                String clearJson = ((SimpleResponse) response).getClearJson();
                // A null body skips parsing and counts as a missing address.
                JsonObject info = clearJson == null ? null : new Gson().fromJson(clearJson, JsonObject.class);
                if (info == null || !info.has("bleMac")) {
                    LogUtils.d("DeviceInfoReporter", "mac address request failure: no address");
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                LogUtils.d("DeviceInfoReporter", "mac address request success");
                // The address is stored before the callback fires, so a caller reacting to
                // onSuccess can already read it.
                SPHelper.getIns(InitBusiness.getContext()).setMac(vin, info.get("bleMac").getAsString());
                callback.onSuccess();
            }

            @Override
            public void onFailure(OkHttpException exception) {
                LogUtils.d("DeviceInfoReporter", "mac address request failure: " + exception);
                // The transport error's code and message pass through unchanged, so the caller can
                // tell a request failure from the 3003 of a missing address.
                callback.onError(new QuaririaException(exception.getErrorCode(), exception.getErrorMessage()));
            }
        });
    }

    /**
     * Forwards to fetchBleId with no change.
     */
    public static void requestMacAddress(String vin, QuaririaCallback callback) {
        fetchBleId(vin, callback);
    }

    public static void requestVehicleInfo(String vin, QuaririaCallback callback) {
        fetchBleId(vin, callback);
    }

    public static void report(String vin, QuaririaCallback callback) {
        fetchBleId(vin, callback);
    }

    public static void reportVehicle(String vin, QuaririaCallback callback) {
        fetchBleId(vin, callback);
    }
}
