package com.quariria.key.park.internal.rpa.business.exception;

/**
 * One thing the car still has open after parking in (a QuaririaParkInWarningCode).
 */
public class QuaririaParkInWarning {
    private final int code;

    public QuaririaParkInWarning(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
