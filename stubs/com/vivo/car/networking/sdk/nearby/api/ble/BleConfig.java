/* Stand-in for vivo's car networking SDK (not published): what the phone watches for. */
package com.vivo.car.networking.sdk.nearby.api.ble;

public class BleConfig {
    public String carUUID;
    public String UUID;
    public String MAC;
    public String custom;
}
