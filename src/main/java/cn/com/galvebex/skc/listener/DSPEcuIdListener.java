/*
 * Callback that delivers an ecu id string together with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPEcuIdListener {
    public void onGetEcuId(String id, int err);
}
