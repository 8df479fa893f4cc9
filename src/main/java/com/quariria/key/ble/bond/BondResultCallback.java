package com.quariria.key.ble.bond;

/**
 * 配对结果回调
 */
public class BondResultCallback {

    /**
     * 配对状态回调
     *
     * @param type 读取到的配对状态值，无效或失败时为 0
     */
    public void onResult(int type) {

    }

}
