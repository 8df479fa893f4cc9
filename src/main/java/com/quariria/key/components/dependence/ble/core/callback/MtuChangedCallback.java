/*
 * Subclasses learn the MTU the link settled on through onMtuChanged, or get a BleWriteFailure when
 * the request fails.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * The outcome of an MTU request.
 */
public abstract class MtuChangedCallback {
    public abstract void onSetMTUFailure(BleWriteFailure exception);

    public abstract void onMtuChanged(int mtu);
}
