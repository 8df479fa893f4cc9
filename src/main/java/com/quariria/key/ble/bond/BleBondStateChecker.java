/*
 * Reads a pairing-status characteristic from a session and reports one int to a
 * BondResultCallback. readBondState starts a read through BleManager with the shared readCallback.
 * A first byte of 0x81 is reported as 129, and any other first byte triggers one re-read. Empty
 * data, a second non-0x81 value or a read failure report 0. Two flags shared by the callbacks
 * limit each instance to one retry and one delivered result, and neither flag is ever reset, so an
 * instance serves a single check.
 */
package com.quariria.key.ble.bond;

import android.support.annotation.NonNull;

import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleReadCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙配对状态校验器
 */
public final class BleBondStateChecker {

    private String             serviceUuid;
    private String             characteristicUuid;
    private AuthSession        device;
    private BondResultCallback resultCallback;
    private AtomicBoolean      resultSent;
    private AtomicBoolean      retried = new AtomicBoolean(false);

    public BleBondStateChecker(AuthSession device, @NonNull BondResultCallback resultCallback) {
        this.device = device;

        // Both UUIDs are fetched from SDKConfigManager once, when the checker is built, so later
        // config changes don't reach an existing instance.
        serviceUuid = SDKConfigManager.getBlePairStatusServiceUuid();
        characteristicUuid = SDKConfigManager.getBlePairStatusCharacteristicUuid();

        this.resultCallback = resultCallback;
        resultSent = new AtomicBoolean(false);
    }

    /**
     * Every outcome ends here. getAndSet lets only the first caller deliver, even if callbacks
     * race, and later results are only logged. A null callback is swapped for the base
     * BondResultCallback, whose onResult is empty, so the result is then dropped.
     */
    private void reportResult(int bondType) {
        if (!resultSent.getAndSet(true)) {
            if (null == resultCallback) {
                resultCallback = new BondResultCallback();
            }
            resultCallback.onResult(bondType);
        } else {
            LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
        }
    }

    /**
     * 读取配对成功状态
     */
    public final void readBondState() {
        LogUtils.d("BleBondStateChecker", "Read bond state checker: start read!");
        BleManager.getInstance()
                .readCharacteristic(device, serviceUuid, characteristicUuid, readCallback);
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time readBondState
     * runs. The retry passes the same object, so both reads share the retry and result flags.
     */
    private BleReadCallback readCallback = new BleReadCallback() {
        @Override
        public void onReadSuccess(byte[] data) {
            int type = 0;
            // 只有状态为 0x81 时回调结果，否则重新读取
            LogUtils.i("BleBondStateChecker", "通过read callback取得了配对状态，把通知或者读取的状态置为false");

            if (data != null && data.length != 0) {
                LogUtils.i("BleBondStateChecker", "高位配对状态数据为：" + data[0]);
                // Masking with 0xff turns the signed byte into 0 to 255, so 0x81 compares as 129
                // instead of -127.
                if ((data[0] & 0xff) == 129) {
                    type = data[0] & 0xff;
                    reportResult(type);
                } else {
                    LogUtils.i("BleBondStateChecker", "收到状态非0x81:" + (data[0] & 0xff) + " 重试一次");
                    // Reads again once with the same callback. If that read also yields a status
                    // other than 0x81, 0 is reported.
                    if (!retried.getAndSet(true)) {
                        BleManager.getInstance()
                                .readCharacteristic(device, serviceUuid, characteristicUuid, readCallback);
                    } else {
                        reportResult(type);
                    }
                }
            } else {
                LogUtils.i("BleBondStateChecker", "收到配对状态特征值下发的数据，但是数据无效");
                reportResult(type);
            }
        }

        @Override
        public void onReadFailure(BleWriteFailure bleWriteFailure) {
            int type = 0;
            LogUtils.i("BleBondStateChecker",
                    "读取配对状态失败 exception code is " + bleWriteFailure.getCode() + "，errorMsg is  " +
                            bleWriteFailure.getErrorMsg());
            reportResult(type);
        }
    };
}
