/*
 * Holds the single app-supplied callback that receives calibration log bytes per VIN. It hands out
 * a do-nothing callback until one is registered, so readers never need a null check.
 */
package com.quariria.key.global;

import com.quariria.key.callback.QuaririaCalibrateLogCallback;

/**
 * 标定日志回调持有者
 */
public final class CalibrateLogHolder {

  /**
   * Fallback that drops any log delivered before a callback is registered.
   */
  private QuaririaCalibrateLogCallback defaultCallback = new QuaririaCalibrateLogCallback() {

    @Override
    public final void onCalibrateLogReceived(String vin, byte[] binary) {

    }
  };

  private QuaririaCalibrateLogCallback callback;

  public static CalibrateLogHolder getInstance() {
    return CalibrateLogHolder.SingletonHolder.INSTANCE;
  }

  public final QuaririaCalibrateLogCallback getCallback() {
    return callback == null ? defaultCallback : callback;
  }

  /**
   * Returns 1 and keeps the current callback when given null, and returns 0 after storing a new
   * one. Once set, a callback can be replaced but not cleared.
   */
  public final int setCallback(QuaririaCalibrateLogCallback callback) {
    if (callback == null) {
      return 1;
    } else {
      this.callback = callback;
      return 0;
    }
  }

  static final class SingletonHolder {

    private static final CalibrateLogHolder INSTANCE = new CalibrateLogHolder();
  }
}
