package cn.com.galvebex.skc.entity;

import com.quariria.dk.key.business.bean.QuaririaCalibrateLocation;

/**
 * 标定位置
 */
public enum DSPSDKCalibrateLocation {
    /**
     * 标定位置：驾驶舱胸前
     */
    DRIVER_SEAT_BEFORE_CHEST,
    /**
     * 标定位置：中控置物台
     */
    ON_CENTER_CONSOLE,
    /**
     * 标定位置：扶手盒里
     */
    ON_ARM_REST_BOX,
    /**
     * 标定位置：副驾驶
     */
    ON_PASSENGER_SEAT;

    /**
     * DSP 标定值 转换 为Ingeek
     */
    public QuaririaCalibrateLocation toQuaririaLocation(DSPSDKCalibrateLocation location) {
        // The result depends only on the argument, not on the receiver. A null argument throws
        // NullPointerException from the switch. default maps any unlisted value to
        // DRIVER_SEAT_BEFORE_CHEST.
        switch (location) {
            case DRIVER_SEAT_BEFORE_CHEST:
                return QuaririaCalibrateLocation.DRIVER_SEAT_BEFORE_CHEST;
            case ON_CENTER_CONSOLE:
                return QuaririaCalibrateLocation.ON_CENTER_CONSOLE;
            case ON_ARM_REST_BOX:
                return QuaririaCalibrateLocation.ON_ARM_REST_BOX;
            case ON_PASSENGER_SEAT:
                return QuaririaCalibrateLocation.ON_PASSENGER_SEAT;
            default:
                return QuaririaCalibrateLocation.DRIVER_SEAT_BEFORE_CHEST;
        }
    }

    /**
     * Quariria 标定值 转换 为DSP
     */
    public DSPSDKCalibrateLocation getDSPSDKLocation(QuaririaCalibrateLocation location) {
        // The result depends only on the argument, not on the receiver. A null argument throws
        // NullPointerException. Any unlisted Quariria value falls back to DRIVER_SEAT_BEFORE_CHEST.
        switch (location) {
            case DRIVER_SEAT_BEFORE_CHEST:
                return DRIVER_SEAT_BEFORE_CHEST;
            case ON_CENTER_CONSOLE:
                return ON_CENTER_CONSOLE;
            case ON_ARM_REST_BOX:
                return ON_ARM_REST_BOX;
            case ON_PASSENGER_SEAT:
                return ON_PASSENGER_SEAT;
            default:
                return DRIVER_SEAT_BEFORE_CHEST;
        }
    }
}
