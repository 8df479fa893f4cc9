/*
 * Callback that delivers an owner device rotation token with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPOwnerDeviceRotationListener {
    public void onRequestOwnerDeviceRotation(String token, int error);
}
