/*
 * Callback that delivers a key id string together with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPKeyIdListener {
    public void onGetKeyId(String id, int err);
}
