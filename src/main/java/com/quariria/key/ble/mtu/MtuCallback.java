package com.quariria.key.ble.mtu;

import com.quariria.key.exception.QuaririaException;

/**
 * This is a concrete no-op class, so BleStateHolder can fall back to it when no callback is set.
 */
public class MtuCallback {

    /**
     * @function mtu 协商回调
     *
     * @param result boolean,  true:成功，false:失败
     * @param e 结果对应的错误，成功时错误码为0
     */
    public void onResult(boolean result, QuaririaException e) {}

}
