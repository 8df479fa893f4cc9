/*
 * Callback that receives a vin, a map from Integer keys to Boolean flags, and an error code.
 */
package cn.com.galvebex.skc.listener;

import java.util.Map;

public interface DSPSDKGetProfileListener {
    public void onGetProfile(String vin, Map<Integer, Boolean> profile, int errcode);
}
