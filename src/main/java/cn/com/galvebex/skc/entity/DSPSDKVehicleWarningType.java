/*
 * Numbers warning kinds as int constants from 1 to 13, one per field, so that integer warning
 * codes can be compared against these fields.
 */
package cn.com.galvebex.skc.entity;

public class DSPSDKVehicleWarningType {
    public static int DSPSDKVehicleWarningTypeDCTY = 1;
    public static int DSPSDKVehicleWarningTypePCTY = 2;
    public static int DSPSDKVehicleWarningTypeDRCTY = 3;
    public static int DSPSDKVehicleWarningTypePRCTY = 4;
    public static int DSPSDKVehicleWarningTypeBCTY = 5;
    public static int DSPSDKVehicleWarningTypeLGCY = 6;
    public static int DSPSDKVehicleWarningTypeLSWT = 7;
    public static int DSPSDKVehicleWarningTypeLSWB = 8;
    public static int DSPSDKVehicleWarningTypeLSWPR = 9;
    public static int DSPSDKVehicleWarningTypeLSWDR = 10;
    public static int DSPSDKVehicleWarningTypeLSWP = 11;
    public static int DSPSDKVehicleWarningTypeLSWD = 12;
    /**
     * This is the highest code. Values run 1 to 13 with no gaps and no zero, so 0 or 14 matches no
     * field.
     */
    public static int DSPSDKVehicleWarningTypeDKEYSHIFT = 13;
}
