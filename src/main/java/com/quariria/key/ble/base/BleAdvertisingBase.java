package com.quariria.key.ble.base;

import android.bluetooth.le.AdvertiseSettings;

import com.quariria.key.tools.MainHandler;

import java.util.Observable;

/**
 * A BLE operation of this phone that observers wait on (advertising, the MTU request). A failed
 * run is tried again once, after a delay; release() drops the observers.
 */
public abstract class BleAdvertisingBase extends Observable {
    private boolean retried;

    /**
     * Runs the operation: by default, starts advertising.
     */
    public void execute() {
        startAdvertise2();
    }

    /**
     * 1: advertising, 2: the MTU request.
     */
    protected int getType() {
        return 1;
    }

    protected int getAdvertiseMode() {
        return AdvertiseSettings.ADVERTISE_MODE_BALANCED;
    }

    public void startAdvertise2() {
    }

    protected void onAdvertisingStarting() {
    }

    protected void onAdvertisingStopped() {
    }

    /**
     * Runs execute() again after the delay, once: false when this failure follows a retry.
     */
    protected boolean retryDelayed(long delay) {
        if (retried) {
            retried = false;
            return false;
        }
        retried = true;
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, delay);
        return true;
    }

    /**
     * Starts advertising again after the delay, once.
     */
    protected boolean retryStart(long delay) {
        return retryDelayed(delay);
    }

    public void release() {
        retried = false;
        deleteObservers();
    }
}
