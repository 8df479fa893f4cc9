package com.quariria.key.components.dependence.ble.core.connection;

/**
 * A BLE connection that frees what it holds when it is let go.
 */
public interface BleConnection {
    void release();
}
