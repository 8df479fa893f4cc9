/*
 * Timer task that runs one scan round for BleScanner, using its context reference, presenter and
 * handler. It checks the context and Bluetooth state, then builds filters and settings. Next it
 * schedules the end-of-round handler message, and finally it starts the platform scan with the
 * presenter as the callback.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.BleTool;
import com.quariria.key.util.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 执行周期性扫描
 */

final class ScanTask extends TimerTask {

    private BleScanner scanner;

    ScanTask(BleScanner bleScanner) {
        scanner = bleScanner;
    }

    @Override
    public final void run() {
        DLog.d("TBleScanner", "单个周期性任务开始");
        DLog.d("TBleScanner", "准备扫描蓝牙");

        // With no context, or with Bluetooth off, every target is failed with 101 or 102 and the
        // whole timer is destroyed.
        if (scanner.contextRef.get() == null) {
            DLog.d("TBleScanner", "context is null");
            scanner.presenter.onScanFailed(101);
            scanner.destroy();
            return;
        }

        if (BleTool.isBleNotEnable(scanner.contextRef.get())) {
            DLog.e("TBleScanner", "stop scan cause of ble not enable");
            scanner.presenter.onScanFailed(102);
            scanner.destroy();
            return;
        }

        // 只扫描指定服务UUID的设备
        List<ScanFilter> filters = new ArrayList<>();

        // Two service-UUID filters are built, one from each config value. A device is reported
        // when it matches either filter.
        ScanFilter.Builder vehicleBuilder = new ScanFilter.Builder();
        vehicleBuilder.setServiceUuid(ParcelUuid
                .fromString(SDKConfigManager.getBleServiceUUID()));

        filters.add(vehicleBuilder.build());

        ScanFilter.Builder pileBuilder = new ScanFilter.Builder();
        pileBuilder.setServiceUuid(ParcelUuid
                .fromString(SDKConfigManager.getStbBleServiceUUID()));

        filters.add(pileBuilder.build());

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        // Android O上可以设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Legacy-only mode, which can be set from Android O onward, limits results to legacy
            // advertisements.
            builder.setLegacy(true);
        }
        ScanSettings scanSettings = builder.build();
        BluetoothLeScanner leScanner =
                BleTool.getBluetoothLeScanner(scanner.contextRef.get());
        if (leScanner == null) {
            DLog.e("TBleScanner", "stop scan cause of no BluetoothLeScanner");
            // Unlike the checks above, this one doesn't destroy the scanner, so the timer runs the
            // task again next period.
            scanner.presenter.onScanFailed(103);
            return;
        }
        try {
            // Any earlier end-of-round message is cleared so each round gets exactly one stop, due
            // SCAN_PERIOD (5000 ms) after the round starts.
            if (scanner.handler.hasMessages(BleScanner.TIMER_WHAT)) {
                scanner.handler.removeMessages(BleScanner.TIMER_WHAT);
            }
            scanner.handler.sendEmptyMessageDelayed(BleScanner.TIMER_WHAT, BleScanner.SCAN_PERIOD);
            scanner.presenter.onRoundStart();
            // The end message is already posted, so if this throws, the handler still runs its
            // stop and timeout steps after 5000 ms.
            leScanner.startScan(filters, scanSettings, scanner.presenter);
        } catch (Exception e) {
            DLog.e("TBleScanner", "stop scan cause of " + e.toString());
            // SCAN_FAILED_INTERNAL_ERROR is below 101, so the presenter only logs it and the
            // targets stay registered.
            scanner.presenter.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
    }
}
