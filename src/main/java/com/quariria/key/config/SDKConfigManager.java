/*
 * Each getter reads the volatile current bean at call time. Where the bean's boxed value is null,
 * it falls back to a QuaririaSdkConfig value or to a fixed 0 or false. setCurrent swaps in the
 * model's bean; a getter called before any swap sees an empty bean and so returns only fallbacks.
 * Two getter calls made across a swap may read different models.
 */
package com.quariria.key.config;

import com.quariria.key.config.vehiclecommand.bean.SDKConfigBean;

/**
 * The settings the SDK runs with: those of the current car model from sdkConfig.json, else the
 * host's QuaririaSdkConfig values.
 */
public class SDKConfigManager {
    /**
     * Never null: setCurrent replaces null with an empty bean, so getters need no null check on
     * current.
     */
    private static volatile SDKConfigBean current = new SDKConfigBean();

    /**
     * Package-private; ConfigJsonManager.updateConfig calls it with the model's first SDK config,
     * or with null when the model lists none.
     */
    static void setCurrent(SDKConfigBean bean) {
        current = bean == null ? new SDKConfigBean() : bean;
    }

    /**
     * Unboxes only when non-null: pick(null, 3) gives 3 and pick(5, 3) gives 5.
     */
    private static int pick(Integer model, int fallback) {
        return model != null ? model : fallback;
    }

    private static boolean pick(Boolean model, boolean fallback) {
        return model != null ? model : fallback;
    }

    public static int getActivateType() {
        return pick(current.getActivateType(), QuaririaSdkConfig.getActivationType());
    }

    public static int getBleAdvertisingType() {
        return pick(current.getBleAdvertisingType(), QuaririaSdkConfig.getBleAdvertisingType());
    }

    public static int getBleLocationType() {
        return pick(current.getBleLocationType(), QuaririaSdkConfig.getBleLocationType());
    }

    public static int getBleNameType() {
        return pick(current.getBleNameType(), QuaririaSdkConfig.getBleNameType());
    }

    /**
     * Only null falls back; an empty prefix from the model is returned as it is.
     */
    public static String getBlePeripheralPrefix() {
        String prefix = current.getBlePeripheralPrefix();
        return prefix != null ? prefix : QuaririaSdkConfig.getBleNamePrefix();
    }

    /**
     * The UUID getters have no fallback and return null when the model leaves them out.
     */
    public static String getBleServiceUUID() {
        return current.getBleServiceUUID();
    }

    public static String getStbBleServiceUUID() {
        return current.getStbBleServiceUUID();
    }

    public static String getBlePairStatusServiceUuid() {
        return current.getBlePairStatusServiceUuid();
    }

    public static String getBlePairStatusCharacteristicUuid() {
        return current.getBlePairStatusCharacteristicUuid();
    }

    public static int getGattVersion() {
        return pick(current.getGattVersion(), QuaririaSdkConfig.getGattVersion());
    }

    public static int getMTUSize() {
        return pick(current.getMtuSize(), QuaririaSdkConfig.getBleMtuSize());
    }

    public static int getOfflineUsageTime() {
        return pick(current.getOfflineUsageTime(), QuaririaSdkConfig.getOfflineUsageTime());
    }

    public static int getRtcCalibrateType() {
        return pick(current.getRtcCalibrateType(), QuaririaSdkConfig.getRtcCalibrateType());
    }

    /**
     * This getter and the four boolean getters below fall back to a fixed 0 or false, not to the
     * host's config.
     */
    public static int getVehicleDebugLogLevel() {
        return pick(current.getVehicleDebugLogLevel(), 0);
    }

    public static boolean isEnableReadBleDevice() {
        return pick(current.getEnableReadBleDevice(), false);
    }

    public static boolean isEnableVehicleDebug() {
        return pick(current.getEnableVehicleDebug(), false);
    }

    public static boolean isEnableVehicleStatus() {
        return pick(current.getEnableVehicleStatus(), false);
    }

    public static boolean isMultiPeripheralMultiConnect() {
        return pick(current.getMultiPeripheralMultiConnect(), false);
    }

    /**
     * Example: with the model value absent and the host value true, the result is true; a model
     * value of false overrides a host true.
     */
    public static boolean isLegacyVersion() {
        return pick(current.getLegacyVersion(), QuaririaSdkConfig.isLegacyVersion());
    }

    public static boolean isSupportDebug() {
        return pick(current.getSupportDebug(), QuaririaSdkConfig.isSupportDebug());
    }

    public static boolean isHookCheck() {
        return pick(current.getHookCheck(), QuaririaSdkConfig.isHookCheck());
    }

    public static boolean isDebuggingCheck() {
        return pick(current.getDebuggingCheck(), QuaririaSdkConfig.isDebuggingCheck());
    }

    public static boolean isRuntimeCheck() {
        return pick(current.getRuntimeCheck(), QuaririaSdkConfig.isRunTimeCheck());
    }
}
