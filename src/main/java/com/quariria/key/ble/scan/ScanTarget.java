/*
 * Describes one device being looked for and follows its state across scan rounds. A Builder sets
 * the matching data, timeout and listener. BleScanPresenter then feeds each scan result to
 * handleScanResult, which reports matches to the listener. At round end it calls checkTimeout and,
 * if timedOut is set, notifyTimeout. The describe text also serves as the identity used to reject
 * duplicate targets.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.compat.stone.business.scan.ScanCallback2;
import com.quariria.key.vehicle.ble.match.BleDeviceMatcher;
import com.quariria.key.tools.DKString;
import com.quariria.key.util.DLog;

/**
 * 扫描蓝牙的目标
 */

public class ScanTarget {

    /**
     * 车辆|桩
     */
    private int         deviceType;

    /**
     * 扫描名称前缀
     */
    private String      namePrefix;

    /**
     * key,用于匹配扫描到的设备
     */
    private String      scanKey;

    /**
     * 设备地址
     */
    private String      address;

    /**
     * 额外信息
     */
    private String      extraInfo;

    /**
     * 本轮扫描的开始 时间
     * <p>
     * resetRound 时刷新
     * <p>
     * 用于超时判断
     */
    private long        lastRoundStart;

    /**
     * 超时
     * <p>
     * Millis , 当 > 0时参与超时判断
     */
    private long        timeoutMillis;

    /**
     * 该target是否超时
     */
    private boolean     timedOut;

    /**
     * 当前是否已被匹配
     */
    private boolean     found;

    /**
     * 回调
     */
    private ScanCallback2 listener;

    private ScanTarget() {
        lastRoundStart = System.currentTimeMillis();
    }

    public final String getScanKey() {
        return scanKey;
    }

    public final String getAddress() {
        return address;
    }

    /**
     * Clears found, which otherwise stops every later timeout check, and restarts the clock for
     * the timeout.
     */
    public final void resetRound() {
        found = false;
        lastRoundStart = System.currentTimeMillis();
    }

    final void handleScanResult(@NonNull ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // A target without a name prefix never matches, because the prefix test comes before key
        // and address matching.
        if (TextUtils.isEmpty(namePrefix)) {
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getName())
                || !device.getName().startsWith(namePrefix)) {
            return;
        }
        // Only devices whose name begins with the prefix reach the matcher, which gets the
        // target's key and address along with the device. The listener is given the target's
        // configured address.
        boolean match = BleDeviceMatcher.matches(scanKey, address, device);
        if (match) {
            // found it
            found = true;
            if (null != listener) {
                listener.onScanResult(result, address);
            } else {
                DLog.d("TBleTarget", "扫描到设备，但是无回调~~~");
            }
        }
    }

    final void notifyScanFailed(int errCode) {
        if (listener != null) {
            listener.onScanFailed(errCode);
        }
    }

    final void onRoundStart() {
        // Sets the start time only when it is 0. Otherwise the time from construction or the last
        // resetRound is kept, so one timeout can span several rounds.
        if (lastRoundStart == 0) {
            lastRoundStart = System.currentTimeMillis();
        }
        DLog.d("TBleTarget", "onScanRoundStart");
    }

    final void checkTimeout() {
        if (found) {
            return;
        }
        // 未设置超时, 不参与超时判断
        if (timeoutMillis <= 0) {
            return;
        }
        // Example with withDefaultTimeout and no match: the target is built at 0 ms and starts at
        // once. The first round ends near 5000 ms, which is not over 10000. The second ends near
        // 12000 ms, which is over, so timedOut is set then and never cleared.
        if (System.currentTimeMillis() - lastRoundStart > timeoutMillis) {
            timedOut = true;
        }
    }

    public final String describe() {
        String typePart = "";
        if (deviceType == 1) {
            typePart ="vehicle, ";
        } else if (deviceType == 2) {
            typePart ="pile, ";
        }
        // Each nonempty part ends in ", ". A vehicle target with prefix K and nothing else gives
        // "Scan Target : vehicle, K, ". The scan key goes through DKString.captchaString rather
        // than being appended as is.
        String prefixPart = com.quariria.key.util.TextUtils.isNotEmpty(namePrefix)
                ? (namePrefix + ", ")
                : "";
        String keyPart = com.quariria.key.util.TextUtils.isNotEmpty(scanKey)
                ? (DKString.captchaString(scanKey) + ", ")
                : "";
        String addressPart = com.quariria.key.util.TextUtils.isNotEmpty(address) ? (address + ", ") : "";
        StringBuilder sb = new StringBuilder();
        sb.append("Scan Target : ");
        sb.append(typePart);
        sb.append(prefixPart);
        sb.append(keyPart);
        sb.append(addressPart);
        sb.append(com.quariria.key.util.TextUtils.isNotEmpty(extraInfo) ? (extraInfo + ", ") : "");
        return sb.toString();
    }

    final boolean isSameTarget(ScanTarget bleScanTarget) {
        if (bleScanTarget == null) {
            return false;
        }
        // The comparison covers only type, prefix, key, address and extra info; timeout and
        // listener play no part.
        return describe().equals(bleScanTarget.describe());
    }

    final boolean isTimedOut() {
        return timedOut;
    }

    final void notifyTimeout() {
        if (listener != null) {
            // A timeout reaches the listener through onScanFailed with 201, alongside the 101 to
            // 103 codes that ScanTask sends.
            listener.onScanFailed(201);
        }
    }

    /**
     * Unset fields keep Java defaults: deviceType 0 adds no type to describe, and timeoutMillis 0
     * turns the timeout off. build copies the values, so one Builder can produce several targets.
     */
    public static final class Builder {

        private int         deviceType;
        private String      namePrefix;
        private String      scanKey;
        private String      address;
        private String      extraInfo;
        private long        timeoutMillis;
        private ScanCallback2 listener;

        public final Builder asVehicle() {
            deviceType = 1;
            return this;
        }

        public final Builder setNamePrefix(String str) {
            namePrefix = str;
            return this;
        }

        public final Builder setScanKey(String str) {
            scanKey = str;
            return this;
        }

        public final Builder setExtraInfo(String str) {
            extraInfo = str;
            return this;
        }

        public final Builder setAddress(String str) {
            address = str;
            return this;
        }

        public final Builder withDefaultTimeout() {
            timeoutMillis = 10000L;
            return this;
        }

        public final Builder setListener(ScanCallback2 listener) {
            this.listener = listener;
            return this;
        }

        public final ScanTarget build() {
            ScanTarget bleTarget = new ScanTarget();
            bleTarget.deviceType = deviceType;
            bleTarget.namePrefix = namePrefix;
            bleTarget.scanKey = scanKey;
            bleTarget.address = address;
            bleTarget.extraInfo = extraInfo;
            bleTarget.timeoutMillis = timeoutMillis;
            bleTarget.listener = listener;
            return bleTarget;
        }
    }
}
