/*
 * Callback that reports the outcome of deactivating all keys as one int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPDeactivateAllKeysListener {
    public void onDeactivateAllKeys(int errcode);
}
