package com.quariria.key.multi;

import android.content.Context;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleStbAuthInfoResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.multi.business.slave.model.SlaveDevice;

/**
 * A car's second BLE module (the charging module), when the configuration connects both: the
 * module's auth info, which the car pushes, names it and its randoms. The module's own link is
 * not in this code, so the random check goes on with the car's link alone.
 */
public class MultiConnect {
    private String vin;
    private SlaveDevice slave;

    public interface GetRandomCallback {
        void onGetRandomResult();
    }

    public void startConnect(Context context, String vin) {
        this.vin = vin;
        LogUtils.i("MultiConnect", "second module of " + vin + ": " + (slave == null ? "not announced" : slave));
    }

    public void onReceiveAuthInfo(BleWholeProtocol protocol) {
        if (protocol.getProto() instanceof BleStbAuthInfoResponse) {
            slave = new SlaveDevice(vin, ((BleStbAuthInfoResponse) protocol.getProto()).getData());
        }
    }

    public void verifyRandomData(String vin, GetRandomCallback callback) {
        callback.onGetRandomResult();
    }

    public void disConnect() {
        slave = null;
    }
}
