package com.quariria.key.components.dependence.ble.core.callback;

import android.bluetooth.BluetoothGatt;

import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * The states of a GATT link: started, connected with its services found, failed, or lost
 * (isActive when this side disconnected).
 */
public abstract class GattConnectCallback {
    public abstract void onConnectStart();

    public abstract void onGattConnected(AuthSession authSession, BluetoothGatt gatt);

    public abstract void onGattConnectFailed(BleWriteFailure failure);

    public abstract void onLinkDisconnected(boolean isActive, int status);
}
