/*
 * Callback that delivers a device rotation token string plus an int error.
 */
package cn.com.galvebex.skc.listener;

public interface DSPDeviceRotationListener {
    public void onRequestDeviceRotation(String token, int error);
}
