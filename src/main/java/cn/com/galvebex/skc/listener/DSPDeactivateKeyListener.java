/*
 * Callback that reports the outcome of deactivating a key as an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPDeactivateKeyListener {
    public void onDeactivateKey(int errcode);
}
