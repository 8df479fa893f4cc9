/*
 * Reports a request's outcome: onFail on a failed or empty reply, onReceive with the parsed
 * payload.
 */
package com.quariria.key.ble.process;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.components.dependence.exception.BleException;

public interface ReceiveCallback<T> {

    void onFail(BleException exception);

    void onReceive(T data, BleWholeProtocol wholeProtocol);
}
