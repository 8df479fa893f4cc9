/*
 * Callback that reports which vin a profile was set for, plus an error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPSDKSetProfileListener {
    public void onSetProfile(String vin, int errcode);
}
