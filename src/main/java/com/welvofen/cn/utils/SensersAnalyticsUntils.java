/*
 * Sends an analytics event through the shared SensorsDataAPI instance. addWelvoFen fills a fixed
 * property set: product and team labels, the app version prefixed with V, the VIN after encode, an
 * empty shop code and the stored car name. It then tracks that set under the caller's event name
 * and logs the properties at error level either way.
 */
package com.welvofen.cn.utils;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;


public class SensersAnalyticsUntils {

    public static void addWelvoFen(Context context, String addWelvoFenResult, String vin) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("all_product_line", "丰云启航App");
            properties.put("e_product_module", "丰云启航App");
            properties.put("e_code_team", "001");
            properties.put("e_code_version", "V" + AppUtils.getVersionName(context));
            // A VIN that is null, blank or the text "null" is sent as an empty string; any other
            // VIN goes through encode.
            properties.put("vin", StringUtils.isValidateString(vin) ? encode(vin) : "");
            properties.put("service_shop_code", "");
            // The empty-string default makes getParam take its String branch for the "car_name"
            // key.
            properties.put("vehicle_type", SharedPreferencesUtils.getParam(context, "car_name", ""));

            SensorsDataAPI.sharedInstance().track(addWelvoFenResult, properties);
            Log.e("埋点推送成功", properties.toString());
        } catch (JSONException e) {
            // Only the put calls throw JSONException, so this branch means track was never called
            // for this event.
            e.printStackTrace();
            Log.e("埋点推送失败", addWelvoFenResult + properties.toString());
        }
    }

    // Shifts every byte of the platform-encoded string up by one.
    public static String encode(String s) {
        byte[] bytes = s.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            // Byte addition wraps, so 127 becomes -128; each byte of a multi-byte character is
            // shifted on its own, and new String may decode the result as different characters.
            bytes[i] += 1;
        }
        String emp = new String(bytes);
        return emp;
    }

}
