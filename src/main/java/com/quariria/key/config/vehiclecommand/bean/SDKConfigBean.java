/*
 * A car model's BLE and key settings, held as read-only values with no setters. Nothing in the
 * class assigns the fields, and each getter returns the stored value as it is, null when nothing
 * was set.
 */
package com.quariria.key.config.vehiclecommand.bean;

/**
 * The BLE and key settings of a car model (sdkConfig.json); an absent value leaves the SDK default.
 */
public class SDKConfigBean {
    /**
     * Boxed Integer and Boolean fields let a missing entry stay null rather than 0 or false, so a
     * reader can tell "unset" apart from a set zero or false.
     */
    private Integer activateType;
    private Integer bleAdvertisingType;
    private Integer bleLocationType;
    private Integer bleNameType;
    private String blePeripheralPrefix;
    /**
     * UUIDs are kept as plain strings; nothing here checks their format, so a malformed value only
     * fails where it is parsed.
     */
    private String bleServiceUUID;
    /**
     * The service UUID for the STB peripheral, the charging module of BleService.STB, kept apart
     * from the vehicle module's bleServiceUUID.
     */
    private String stbBleServiceUUID;
    private String blePairStatusServiceUuid;
    private String blePairStatusCharacteristicUuid;
    /**
     * No range is enforced on the numeric settings; any int, negative or zero included, passes
     * through unchanged.
     */
    private Integer gattVersion;
    private Integer mtuSize;
    private Integer offlineUsageTime;
    private Integer rtcCalibrateType;
    private Integer vehicleDebugLogLevel;
    private Boolean enableReadBleDevice;
    private Boolean enableVehicleDebug;
    private Boolean enableVehicleStatus;
    private Boolean multiPeripheralMultiConnect;
    private Boolean legacyVersion;
    private Boolean supportDebug;
    private Boolean hookCheck;
    private Boolean debuggingCheck;
    private Boolean runtimeCheck;

    /**
     * Returns null for an absent entry, and assigning that to an int unboxes it and throws
     * NullPointerException, so callers must null-check before using any of these getters as
     * primitives.
     */
    public Integer getActivateType() {
        return activateType;
    }

    public Integer getBleAdvertisingType() {
        return bleAdvertisingType;
    }

    public Integer getBleLocationType() {
        return bleLocationType;
    }

    public Integer getBleNameType() {
        return bleNameType;
    }

    public String getBlePeripheralPrefix() {
        return blePeripheralPrefix;
    }

    public String getBleServiceUUID() {
        return bleServiceUUID;
    }

    public String getStbBleServiceUUID() {
        return stbBleServiceUUID;
    }

    public String getBlePairStatusServiceUuid() {
        return blePairStatusServiceUuid;
    }

    public String getBlePairStatusCharacteristicUuid() {
        return blePairStatusCharacteristicUuid;
    }

    public Integer getGattVersion() {
        return gattVersion;
    }

    public Integer getMtuSize() {
        return mtuSize;
    }

    public Integer getOfflineUsageTime() {
        return offlineUsageTime;
    }

    public Integer getRtcCalibrateType() {
        return rtcCalibrateType;
    }

    public Integer getVehicleDebugLogLevel() {
        return vehicleDebugLogLevel;
    }

    /**
     * Boolean getters use the get prefix rather than is; a null means the entry was absent, so a
     * test like if (getEnableReadBleDevice()) throws NullPointerException when it is unset.
     */
    public Boolean getEnableReadBleDevice() {
        return enableReadBleDevice;
    }

    public Boolean getEnableVehicleDebug() {
        return enableVehicleDebug;
    }

    public Boolean getEnableVehicleStatus() {
        return enableVehicleStatus;
    }

    public Boolean getMultiPeripheralMultiConnect() {
        return multiPeripheralMultiConnect;
    }

    public Boolean getLegacyVersion() {
        return legacyVersion;
    }

    public Boolean getSupportDebug() {
        return supportDebug;
    }

    public Boolean getHookCheck() {
        return hookCheck;
    }

    public Boolean getDebuggingCheck() {
        return debuggingCheck;
    }

    public Boolean getRuntimeCheck() {
        return runtimeCheck;
    }
}
