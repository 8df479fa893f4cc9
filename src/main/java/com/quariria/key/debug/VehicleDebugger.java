package com.quariria.key.debug;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Turns the car's debug log on at the configured level (one byte on the plain UDP channel); the
 * car's debug records then come back as debug info. Authentication goes on whether or not the
 * car took it.
 */
public final class VehicleDebugger {
    private static final VehicleDebugger INSTANCE = new VehicleDebugger();

    public interface DebugCallback {
        void onReauth();
    }

    public static VehicleDebugger getInstance() {
        return INSTANCE;
    }

    public void start(String vin, int logLevel, final DebugCallback callback) {
        BleUDPPlaintextRequest request = new BleUDPPlaintextRequest();
        request.setData(new byte[]{(byte) logLevel});
        BleSessionMultiton.getInstance().get(vin).sendRequest(
                ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).getBleDevice(), request,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        if (current == total) {
                            callback.onReauth();
                        }
                    }

                    @Override
                    public void onWriteFailure(BleWriteFailure exception) {
                        LogUtils.e("VehicleDebugger", "debug switch not sent: " + exception);
                        callback.onReauth();
                    }
                }, null);
    }
}
