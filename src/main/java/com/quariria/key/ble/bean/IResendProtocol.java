package com.quariria.key.ble.bean;

/**
 * A message that is sent again while its answer does not come.
 */
public interface IResendProtocol extends IBaseProtocol {
    BleResendManager getResendManager();
}
