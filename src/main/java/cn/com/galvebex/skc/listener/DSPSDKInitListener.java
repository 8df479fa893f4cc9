/*
 * Callback that reports the result of initialization as a single int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPSDKInitListener {
    public void onInit(int errcode);
}
