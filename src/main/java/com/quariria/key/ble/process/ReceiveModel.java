/*
 * Holds the packets of one incoming message while BleDataReceiver collects them; the receiver
 * writes its package-private fields directly.
 */
package com.quariria.key.ble.process;

import android.support.annotation.NonNull;

import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

import java.util.ArrayList;

public final class ReceiveModel {
    String vin = "";
    short msgSerialCode = 0;
    ArrayList<byte[]> dataList = new ArrayList<>();
    /**
     * Declared length from bytes 2–3 of the single or first packet; a model created by any later
     * packet keeps 0.
     */
    short allLen = 0;

    /**
     * Concatenates each packet's hex with no separator, skipping null entries.
     */
    private String hexDataList() {
        StringBuilder builder = new StringBuilder();
        if (dataList != null) {
            for (byte[] data : dataList) {
                if (data != null) {
                    builder.append(ByteTools.hexBytes2String(data));
                }
            }
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public final String toString() {
        return "BleReceiveModel{" +
                "vin = " + DKString.captchaString(vin) +
                ", msgSerialCode = " + msgSerialCode +
                ", dataList=" + hexDataList() +
                ", allLen=" + allLen +
                '}';
    }
}
