/*
 * Produces the match token used for calibration and hands it to a TokenCallback. The token comes
 * from a virtual-code HTTP service. Its URL is read from the init extras in ContextCache, and the
 * query carries the vehicle's vin and a key id from DKTAHelper. If the URL or key id is empty, the
 * response has no data, or the request fails, the shared default token is delivered instead, so
 * callers get a value rather than an error.
 */
package com.quariria.key.business.calibrate.multi;

import android.text.TextUtils;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.VirtualCodeRequest;
import com.quariria.key.components.implementation.http.response.VirtualCodeResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;

import java.util.HashMap;

public class MatchDataWriter {

    /**
     * Fallback token for every path that cannot get a code from the service. It is static and not
     * final, so all calls share it.
     */
    private static String defaultToken = "0000";

    /**
     * 获取匹配码
     */
    static void writeMatchData(final QuaririaVehicleProperty property, final MatchDataWriter.TokenCallback callback) {

        ContextCache cache = ContextCache.getInstance();


        // Read from the x9e entry of the init extras. A missing map, a missing key or a
        // non-String value all leave the URL empty.
        String url = "";
        if (cache.getExtras().containsKey("com.quariria.extra.x9e")) {

            HashMap<String, Object> trail = cache.getExtras().get("com.quariria.extra.x9e");
            if (trail != null && trail.containsKey("com.quariria.extra.x9e.virtual_key_code_url")) {

                Object o = trail.get("com.quariria.extra.x9e.virtual_key_code_url");
                if (o instanceof String) {

                    url = (String) o;
                }
            }

        }


        // 未配置虚拟码地址时使用默认匹配码
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(MatchDataWriter.class, "don't support sense login");
            callback.onToken(defaultToken);
            return;
        }

        // Without a key id no request can be built, so the default token is delivered and no
        // network call is made.
        String keyID = DKTAHelper.getInstance().getKeyIdFromProperty(property);
        if (TextUtils.isEmpty(keyID)) {
            LogUtils.e(MatchDataWriter.class, "get keyId err");
            callback.onToken(defaultToken);

            return;
        }
        final String vin = property.getVin();
        VirtualCodeRequest virtualCodeRequest = new VirtualCodeRequest(vin, keyID);
        // The request completes asynchronously: writeMatchData returns at once and the token
        // arrives later on this listener, so callers must carry on their work inside onToken.
        RequestCenter.getVirtualCode(url, virtualCodeRequest, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                VirtualCodeResponse response = (VirtualCodeResponse) responseObj;
                VirtualCodeResponse.DataBean data = response.getData();
                if(null == data) {
                    LogUtils.d(MatchDataWriter.class, "getVirtualCode : onSuccess null == data,writeMatchData2Ble token default value \"0000\" ");

                    callback.onToken(defaultToken);
                    return;
                }
                // The code is passed on without any check. An empty or null code reaches the
                // callback as it is, while a missing data block gets the default.
                String code = data.getCode();

                //自动匹配码
                callback.onToken(code);
            }

            @Override
            public void onFailure(OkHttpException e) {
                LogUtils.d(MatchDataWriter.class, "getVirtualCode : onFailure writeMatchData2Ble token default value \"0000\" ");

                //默认匹配码
                callback.onToken(defaultToken);
            }

        });
    }

    /**
     * A plain class with a no-op onToken, so callers subclass it and override only that method.
     */
    public static class TokenCallback {
        public void onToken(String token) {

        }
    }

}
