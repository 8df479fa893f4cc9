/*
 * Callback that hands over a DSPSDKVersionInfo object together with an int error code.
 */
package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.DSPSDKVersionInfo;

public interface DSPSDKVersionInfoListener {
    public void onGetVersionInfo(DSPSDKVersionInfo sdkVersionInfo, int errcode);
}
