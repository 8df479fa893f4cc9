/*
 * Callback that receives a list of DSPSDKSecureKey objects and an int error code.
 */
package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.DSPSDKSecureKey;

import java.util.List;

public interface DSPSDKDownloadSecureKeyListener {
    public void onDownloadSecureKey(List<DSPSDKSecureKey> keyIds, int errcode);
}
