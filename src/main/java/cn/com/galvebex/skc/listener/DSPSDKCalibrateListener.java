/*
 * Callback that receives an int error code and a DSPSDKCalibrateLocation result.
 */
package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.DSPSDKCalibrateLocation;

public interface DSPSDKCalibrateListener {
    public void onCalibrateResult(int errcode, DSPSDKCalibrateLocation sdkCalibrateLocation);
}
