/*
 * Supplies empty hooks for status, device connection, key loading, VIN changes, pairing results
 * and received codes, so a subclass can override only the events it handles.
 */
package com.quariria.key.compat.stone.business.listener;

import com.quariria.key.business.bean.QuaririaBleDevice;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;

public class DefaultCallback {
    public void onStatusChanged(int statusCode){}
    public void onDeviceConnected(QuaririaBleDevice quaririaBleDevice){}
    public void onKeyLoaded(AuthSession session, String currentVin){}
    public void onVinChanged(String vin){}
    public void onPairResult(String vin, String keyId){}
    public void onCodeReceived(String name, int code){}
}
