/*
 * Serves as the ScanCallback for every scan round and fans results out to a thread-safe list of
 * ScanTarget entries. BleScanner adds and removes targets, calls onRoundStart as a round begins
 * and calls checkTimeouts when it ends. Targets leave the list on timeout or on a scan failure
 * with code 101 or above. A second list of device names keeps each name from being logged more
 * than once per round.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;

import com.quariria.key.util.DLog;
import com.quariria.key.util.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleScanPresenter extends ScanCallback {

    /**
     * Copy-on-write lists let the loops below remove entries mid-iteration, since each loop walks
     * a snapshot.
     */
    private CopyOnWriteArrayList<ScanTarget> targets;
    private CopyOnWriteArrayList<String>     seenNames;

    public BleScanPresenter() {
        targets = new CopyOnWriteArrayList<>();
        seenNames = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加target
     * @param bleScanTarget 目标
     */
    final void addTarget(@NonNull ScanTarget bleScanTarget) {
        // target去重
        DLog.d("TBleScanPresenter",
                "添加" + bleScanTarget.describe());
        // Duplicates are judged by describe() text. Two targets that differ only in listener or
        // timeout count as the same, and the later one is rejected.
        boolean isExist = false;
        for (ScanTarget target : targets) {
            if (target.isSameTarget(bleScanTarget)) {
                isExist = true;
            }
        }
        if (isExist) {
            DLog.d("TBleScanPresenter",
                    "addTarget fail : " + bleScanTarget.describe());
            return;
        }
        targets.add(bleScanTarget);
    }

    /**
     * 移除target
     * @param bleScanTarget 目标
     */
    final void removeTarget(@NonNull ScanTarget bleScanTarget) {
        // Removal uses equals, which ScanTarget doesn't override, so the exact instance given to
        // addTarget must be passed.
        targets.remove(bleScanTarget);
    }

    final void onRoundStart() {
        for (ScanTarget target : targets) {
            target.onRoundStart();
        }
    }

    final void checkTimeouts() {
        for (ScanTarget target : targets) {
            target.checkTimeout();
            if (target.isTimedOut()) {
                DLog.d("TBleScanPresenter",
                        "移除" + target.describe());
                targets.remove(target);
                // The target is removed before it is notified, so a listener that calls startScan
                // again with an equal target isn't rejected as a duplicate.
                target.notifyTimeout();
            }
        }
        seenNames.clear();
    }

    final boolean hasTargets() {
        return targets.size() > 0;
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        DLog.d("TBleScanPresenter",
                "onBatchScanResults " + results.size());
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        DLog.e("TBleScanPresenter",
                "onScanFailed " + errorCode);

        // Codes below 101 are only logged, and that includes SCAN_FAILED_INTERNAL_ERROR from
        // ScanTask. For example, 102 from ScanTask notifies every target with 102 and empties the
        // list.
        if (isInternalError(errorCode)) {
            DLog.e("TBleScanPresenter", "internal scan error");
            return;
        }
        for (ScanTarget target : targets) {
            target.notifyScanFailed(errorCode);
            targets.remove(target);
        }
    }

    /**
     * 系统扫描错误码小于 101，101 及以上为本地定义的错误码
     */
    private static boolean isInternalError(int err) {
        return err < 101;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result != null) {
            BluetoothDevice device = result.getDevice();
            if (device != null) {
                String name = device.getName();
                if (TextUtils.isNotEmpty(name) && !seenNames.contains(name)) {
                    seenNames.add(name);
                    DLog.d("TBleScanPresenter",
                            "onScan " + name);
                }
            }
        }
        for (ScanTarget target : targets) {
            target.handleScanResult(result);
        }
    }

}
