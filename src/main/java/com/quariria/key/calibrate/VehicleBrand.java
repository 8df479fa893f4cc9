package com.quariria.key.calibrate;

/**
 * The car makers whose calibration logs are told apart.
 */
public enum VehicleBrand {
    GAC,
    GAC_AFTER,
    ZOTYE,
    CHERY,
    ENOVATE,
    FAW
}
