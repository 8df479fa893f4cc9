package com.quariria.key.ble2;

import com.quariria.key.ble.process.BleClient;
import com.quariria.key.multiton.Multiton;

/**
 * Process-wide pool of BleClient objects keyed by tag, where Multiton.get creates a client the
 * first time a tag is requested. The nested holder builds the pool lazily on first getInstance.
 */
public final class BleSessionMultiton extends Multiton<BleClient> {

  private BleSessionMultiton() {
    super();
  }

  public static BleSessionMultiton getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  protected final BleClient generate() {
    return new BleClient();
  }

  static final class SingletonHolder {

    private static final BleSessionMultiton INSTANCE = new BleSessionMultiton();
  }
}
