/*
 * Callback that delivers a LUK token string together with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPLUKTokenListener {
    public void onRequestLUKToken(String token, int error);
}
