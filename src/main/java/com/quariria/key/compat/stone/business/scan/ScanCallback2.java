package com.quariria.key.compat.stone.business.scan;

import android.bluetooth.le.ScanResult;

/**
 * A scan's outcome: the car's advertisement (with the BLE id it was looked for under), or the
 * scanner's failure code.
 */
public abstract class ScanCallback2 {
    public abstract void onScanResult(ScanResult result, String reserve);

    public abstract void onScanFailed(int code);
}
