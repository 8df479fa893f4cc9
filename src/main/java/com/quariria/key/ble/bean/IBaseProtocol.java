package com.quariria.key.ble.bean;

/**
 * A BLE message body. Its message tag per GATT version is the class's @ProtocolInfo; its fields
 * in the body are those marked @ProtocolField, in index order (see BleWholeProtocol).
 */
public interface IBaseProtocol {
}
