/*
 * Holds test vehicle IDs; vin copies TestUser's VIN once, when this class initializes.
 */
package com.welvofen.cn.config;

public class TestCar {

    /**
     * VIN码
     */
    public static String vin = TestUser.getVinNo();

    public static String ven = "0000001";
}
