package com.quariria.key.components.dependence.ble.exception;

import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * A BLE operation the client gave up on (100: no answer after the last resend).
 */
public class BleOperationException extends BleWriteFailure {
    public BleOperationException(int code, String description) {
        super(code, description);
    }
}
