package com.quariria.key.components.dependence.ble.core.exception;

/**
 * A write to the car over GATT that failed, with the reason.
 */
public class BleWriteFailure extends Exception {
    private final int code;
    private final String description;

    public BleWriteFailure(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * A failure holds nothing to release.
     */
    public void close() {
    }

    public String getErrorMsg() {
        return description;
    }

    @Override
    public String toString() {
        return "BleWriteFailure{" + code + ": " + description + "}";
    }
}
