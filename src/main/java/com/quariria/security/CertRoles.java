/*
 * Groups the certificate role enum used by SecurityEngine's certificate calls, with each role tied
 * to a fixed integer code.
 */
package com.quariria.security;

/**
 * 定义证书角色枚举。
 */
public final class CertRoles {

    public enum Role {
        /**
         * 未知角色
         */
        Unknow(0),

        /**
         * 根CA
         */
        Root(1),

        /**
         * 车厂
         */
        VehicleOEM(2),

        /**
         * 设备厂商（SE）
         */
        DeviceOEM(3),

        /**
         * 车
         */
        Vehicle(4),

        /**
         * SERoot
         */
        SeRoot(5),

        /**
         * 设备（SE）
         */
        Device(6);

        /**
         * Set once for each constant, from 0 for Unknow up to 6 for Device, and returned by
         * getCode.
         */
        private int code;

        Role(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }
}
