/*
 * Callback that delivers a key update token string with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPKeyUpdateTokenListener {
    public void onRequestKeyUpdateToken(String token, int error);
}
