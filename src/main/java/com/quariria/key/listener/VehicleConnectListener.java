package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaBleDevice;
import com.quariria.key.exception.QuaririaException;

import java.util.List;
import java.util.Map;

/**
 * Events of the connection to a car. Every method does nothing unless overridden.
 */
public class VehicleConnectListener {
    public void onConnected(String vin) {
    }

    public void onConnectFail(String vin, QuaririaException e) {
    }

    public void onDisconnect(String vin) {
    }

    public void onDisconnect(String vin, QuaririaException e) {
    }

    /**
     * The pairing code the phone must enter, when the system asks for it.
     */
    public void onPairCode(String vin, String pairCode) {
    }

    /**
     * The pairing code to show to the user.
     */
    public void onReceivePairCode(String vin, String pairCode) {
    }

    public void onPairCompleted() {
    }

    public void onPairCompleted(String vin) {
    }

    public void onReadBleDevice(QuaririaBleDevice device) {
    }

    public void onReadBleDevice(String vin, QuaririaBleDevice device) {
    }

    public void onReceiveVehicleStatus(byte[] status) {
    }

    public void onReceiveVehicleStatus(String vin, byte[] status) {
    }

    public void onReceiveVehicleInfo(String vin, Map<String, ?> info) {
    }

    public void onReceivePilotedParking(byte[] data) {
    }

    public void onReceivePilotedParking(String vin, byte[] data) {
    }

    public void onCalibrateRequest() {
    }

    public void onCalibrateRequest(String vin) {
    }

    /**
     * Data the car sent on the encrypted UDP channel, decrypted.
     */
    public void onReceiveDataFromPeripheral(String vin, byte[] data) {
    }

    /**
     * What the car found open or unlocked as the phone left it (warning codes 1-8).
     */
    public void onReceiveWarningsWhenLeaveCar(List<Integer> warnings) {
    }
}
