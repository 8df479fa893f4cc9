/*
 * Callback that delivers a key rotation token string with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPKeyRotationTokenListener {
    public void onRequestKeyRotationToken(String token, int error);
}
