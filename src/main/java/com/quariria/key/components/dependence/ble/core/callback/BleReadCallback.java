/*
 * Subclasses receive either the bytes read or a BleWriteFailure, so reads report failure through
 * the same type writes use.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * The outcome of a characteristic read.
 */
public abstract class BleReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleWriteFailure exception);
}
