package com.quariria.key.business.core;

import com.quariria.key.ble.advertising.BleAdvertisingStarter;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * The car went out of reach: this phone stops advertising for it until it connects again.
 */
public final class DisconnectHandler {
    public void handle(String vin) {
        LogUtils.i("DisconnectHandler", "link to " + vin + " lost");
        BleAdvertisingStarter.getInstance().stop();
    }
}
