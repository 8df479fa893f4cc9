/*
 * Starts BLE advertising for one vehicle vin and reports one outcome to a BleResultCallback. start
 * checks its input, stores the vin and callback, and registers this object with the shared
 * BleAdvertisingStarter, which later calls update with an Integer result code. On code 0 with
 * advertising type 3, the random bytes the starter put in the advertisement are written to the
 * vehicle through the BleClient session for that vin before success is reported. Otherwise the
 * code goes straight to the callback. release detaches from the starter and drops the callback.
 */
package com.quariria.key.ble.advertising;

import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.BleWriteRandomRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multiton.Multiton;
import com.quariria.key.tools.ByteTools;

import java.util.Observable;
import java.util.Observer;

/**
 * 广播业务
 */
public final class BleAdvertisingBusiness implements Observer {

    private static final String TAG = "BleAdvertisingBusiness";

    /**
     * 车辆VIN码
     */
    private String vin;

    /**
     * 广播结果回调
     */
    private BleResultCallback callback;

    /**
     * 开始广播
     *
     * @param vin           设置的目标车辆
     * @param bleResultCallback 回调
     */
    public void start(final String vin, final BleResultCallback bleResultCallback) {

        // A missing callback fails immediately with an exception. An empty vin is reported through
        // the callback as failure 3000, and nothing is registered with the starter.
        if (bleResultCallback == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        if (TextUtils.isEmpty(vin)) {
            bleResultCallback.onResult(false, new QuaririaException(3000,
                    "vin号为空"));
            return;
        }

        // Both fields are set before registering because the starter may call update synchronously
        // from start, as it does when advertising is already STARTED.
        this.vin = vin;
        this.callback = bleResultCallback;
        BleAdvertisingStarter.getInstance().start(this);
    }

    public BleResultCallback getCallback() {

        // Falls back to a fresh no-op callback so update can always report, even after release has
        // cleared the field; such results are discarded.
        return callback == null ? new BleResultCallback() : callback;
    }

    public void release() {

        // Removing the observer first keeps a pending advertising result from reaching this object
        // after release.
        BleAdvertisingStarter.getInstance().deleteObserver(this);

        this.callback = null;
    }

    @Override
    public void update(final Observable o, final Object arg) {

        // Each registration yields one result, because the observer detaches itself before
        // handling it. Removing an observer that was never added, as on the already-started path,
        // does nothing.
        o.deleteObserver(this);

        // Only Integer results are handled; any other argument is ignored and the callback is not
        // called.
        if (arg instanceof Integer) {

            int result = (int) arg;

            if (result == 0) {

                // 带随机数的广播需要把随机数写到车端
                if (SDKConfigManager.getBleAdvertisingType() == 3) {

                    // These are the same bytes the starter put in the advertisement's manufacturer
                    // data for type 3.
                    byte[] data = BleAdvertisingStarter.getInstance().getRandomData();

                    // Success is reported only after the write exchange ends: a response in
                    // onReceive gives success, while a write failure or onFail gives failure.
                    sendWriteRandomCommand(this.vin, data, new BusinessResultCallback() {

                        @Override
                        public void onResult(boolean isSuccess, QuaririaException error) {

                            LogUtils.i("BleAdvertisingBusiness", "写随机数到车端，结果 = " + isSuccess + "___" + error.toString());

                            if (isSuccess) {
                                getCallback().onResult(true, new QuaririaException(0));
                            } else {
                                getCallback().onResult(false, error);
                            }
                        }
                    });

                } else {

                    getCallback().onResult(true, new QuaririaException(0));
                }

            } else {

                // Any nonzero code from the starter, such as 6002 when no adapter or advertiser
                // exists, is passed on as the error code.
                getCallback().onResult(false, new QuaririaException(result));
            }
        }
    }

    /**
     * Looks up the BleClient session for the vin and sends a BleWriteRandomRequest carrying data;
     * the outcome reaches result through the write-failure, receive or fail path. synchronized
     * serialises concurrent calls on this instance.
     */
    private synchronized void sendWriteRandomCommand(String vin, byte[] data, final BusinessResultCallback result) {

        final BleWriteRandomRequest request = new BleWriteRandomRequest();
        request.setData(data);

        BleClient client = (BleClient) BleSessionMultiton.getInstance().get(vin);

        final BleWriteCallback bleWriteCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWroteData) {

                LogUtils.d(TAG, "sendWriteRandomCommand : onWriteSuccess " + ByteTools.hexBytes2String(justWroteData));
            }

            @Override
            public void onWriteFailure(BleWriteFailure exception) {

                LogUtils.d(TAG, "sendWriteRandomCommand : onWriteFailure " + " " + exception);

                // A failed write ends the exchange with code 3002. A successful write only logs,
                // and success waits for the receive callback.
                result.onResult(false, new QuaririaException(3002));
            }
        };

        Multiton multiton = BleBroadcastDispatcher.getInstance();

        // The target device comes from the BleBizConnector registered for the vin in the broadcast
        // dispatcher; an empty vin passes null as the device.
        client.sendRequest(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) multiton.get(vin)).getBleDevice(), request, bleWriteCallback, new ReceiveCallback() {
            @Override
            public void onReceive(Object repsonse, BleWholeProtocol wholeData) {

                LogUtils.d(TAG, "sendWriteRandomCommand : onReceive ");

                // The response content is not inspected; any reply counts as success.
                result.onResult(true, new QuaririaException(0));
            }

            @Override
            public void onFail(BleException error) {

                LogUtils.d(TAG, "sendWriteRandomCommand : onFail() " + error.getDescription());

                result.onResult(false, new QuaririaException(error));
            }
        });
    }

    /**
     * onResult has package access, so it can only be overridden within this package, as update
     * does with an anonymous subclass.
     */
    public static class BusinessResultCallback {

        void onResult(boolean isSuccess, QuaririaException error) {

        }
    }
}
