/*
 * Callback that receives a list of DSPSDKSecureKey objects plus an int error code.
 */
package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.DSPSDKSecureKey;

import java.util.List;

public interface DSPSDKGetSecureKeysListener {
    public void onGetSecureKeys(List<DSPSDKSecureKey> keyIds, int errcode);
}
