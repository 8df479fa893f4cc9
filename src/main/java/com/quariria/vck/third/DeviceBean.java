package com.quariria.vck.third;

/**
 * The car a vendor service watches for: its BLE address and service UUID, maker id and VIN.
 */
public class DeviceBean {
    public String macAddress;
    public String serviceUUID;
    public String companyId;
    public String vin;

    public DeviceBean() {
    }

    @Override
    public String toString() {
        return "DeviceBean{macAddress=" + macAddress + ", serviceUUID=" + serviceUUID + ", companyId=" + companyId
                + ", vin=" + vin + "}";
    }
}
