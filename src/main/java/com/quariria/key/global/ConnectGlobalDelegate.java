/*
 * Process-wide holder for the VehicleConnectListener that the app registers through setListener
 * and that readers fetch through getInstance().getListener().
 */
package com.quariria.key.global;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.listener.VehicleConnectListener;

public final class ConnectGlobalDelegate {

  private VehicleConnectListener listener;

  public static ConnectGlobalDelegate getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public final void setListener(VehicleConnectListener listener) {
    this.listener = listener;
  }

  public final VehicleConnectListener getListener() {
    // When unset, logs an error and returns a new default listener on every call without storing
    // it. A later setListener therefore takes effect on the next call.
    if (listener == null) {
      LogUtils.e("ConnectGlobalDelegate", "App should set VehicleConnectLister");
      return new VehicleConnectListener();
    }
    return listener;
  }

  static final class SingletonHolder {

    private static final ConnectGlobalDelegate INSTANCE = new ConnectGlobalDelegate();
  }
}
