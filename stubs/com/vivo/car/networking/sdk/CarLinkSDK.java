/* Stand-in for vivo's car networking SDK (not published): holds the app's BLE detector. */
package com.vivo.car.networking.sdk;

import com.vivo.car.networking.sdk.nearby.api.ble.AbsBleDetector;

public class CarLinkSDK {
    private static final CarLinkSDK INSTANCE = new CarLinkSDK();
    private AbsBleDetector detector;

    public static CarLinkSDK getInstance() {
        return INSTANCE;
    }

    public void initBleDetector(AbsBleDetector detector) {
        this.detector = detector;
    }

    public AbsBleDetector getBleDetector() {
        return detector;
    }
}
