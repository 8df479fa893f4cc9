/*
 * Request body that pairs a sign value with a vin, both fixed by the constructor and exposed by no
 * getter.
 */
package com.welvofen.cn.bean;

/**
 * JSON body of vhcSync/queryHaveBluetooth.
 */
public class QueryHaveBluetoothBody {
    private String sign;
    private String vin;

    public QueryHaveBluetoothBody(String sign, String vin) {
        this.sign = sign;
        this.vin = vin;
    }
}
