/* Stand-in for OPPO's car-link SDK (not published): callbacks about bound car keys. */
package com.coloros.ocs.carlink.key;

import android.bluetooth.le.ScanResult;

import com.coloros.ocs.carlink.BluetoothKey;

public interface ICarKeyCallback {
    void onCarFound(ScanResult scanResult, BluetoothKey key);

    void onGetWelvoFenState(BluetoothKey key, int state);

    void onUserConfirmedUnlock(BluetoothKey key);
}
