/*
 * Static helpers that turn the car's result bytes into readable text; the private constructor
 * keeps the class from being instantiated.
 */
package com.quariria.key.ble.bean;

/**
 * What the car's result codes mean.
 */
public final class ResultCode {
    private ResultCode() {
    }

    /**
     * The results of a vehicle command.
     */
    public static final class VehicleCommandResult {
        private VehicleCommandResult() {
        }

        /**
         * 0, 1 and 5 all read as executed, 4 and 6 have their own text, and every other byte reads
         * as failed: (byte) 0xFF gives "-1: failed" because the byte prints signed.
         */
        public static String getStatusStr(byte status) {
            switch (status) {
                case 0:
                case 1:
                case 5:
                    return status + ": executed";
                case 4:
                    return "4: received";
                case 6:
                    return "6: executing";
                default:
                    return status + ": failed";
            }
        }
    }
}
