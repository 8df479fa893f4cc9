/*
 * Callback that delivers a vin id string together with an int error code.
 */
package cn.com.galvebex.skc.listener;

public interface DSPVinIdListener {
    public void onGetVinId(String id, int err);
}
