/*
 * Process-wide pool of BleDataReceiver objects keyed by tag, where Multiton.get creates a receiver
 * the first time a tag is requested. The holder class is initialised only when getInstance is
 * first called.
 */
package com.quariria.key.ble2;

import com.quariria.key.ble.process.BleDataReceiver;
import com.quariria.key.multiton.Multiton;

public final class BleDeviceMultiton extends Multiton<BleDataReceiver> {

  private BleDeviceMultiton() {
    super();
  }

  public static BleDeviceMultiton getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  protected final BleDataReceiver generate() {
    return new BleDataReceiver();
  }

  static final class SingletonHolder {

    private static final BleDeviceMultiton INSTANCE = new BleDeviceMultiton();
  }
}
