package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.protocol.annotation.ProtocolField;

import java.util.Arrays;

/**
 * A reply of the car: the res byte of its header and the result byte that starts its body
 * (0 success). lastRes is the res of the last reply that failed to parse.
 */
public class BleBaseResponse implements IBaseProtocol {
    public static final byte DEFAULT_RES = 0;
    public static byte lastRes = DEFAULT_RES;

    private byte res;
    @ProtocolField(index = 0)
    byte result;

    public byte getRes() {
        return res;
    }

    public void setRes(byte res) {
        this.res = res;
    }

    public byte getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{res=" + res + ", result=" + result + "}";
    }

    static String describe(String name, byte result, byte[] data) {
        return name + "{result=" + result + ", data=" + Arrays.toString(data) + "}";
    }
}
