/*
 * Routes a decoded BLE response by its concrete protocol type: debug-info payloads go to a
 * DebugDataTask, and both calibrate-result types go to a CalibrateLogTask tagged with the
 * connection id. Each task runs on a newly started thread so the caller is not blocked, and other
 * protocol types are ignored.
 */
package com.quariria.key.ble.process.response;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BlePKIInnerCalibrateResultResponse;
import com.quariria.key.ble.process.thread.DebugDataTask;
import com.quariria.key.calibrate.CalibrateLogTask;
import com.quariria.key.components.implementation.log.LogUtils;

public class ProtocolDispatcher {

  public static void dispatch(String connectId, BleWholeProtocol result) {
    try {
      IBaseProtocol boo = result.getProto();
      // A null proto is logged and dropped.
      if (boo == null) {
        LogUtils.e(ProtocolDispatcher.class, "PROTO IS NULL : " + result);
        return;
      }
      if (boo instanceof BleDebugInfoResponse) {
        new Thread(new DebugDataTask(((BleDebugInfoResponse) boo).getData())).start();
      } else if (boo instanceof BleInnerCalibrateResultResponse) {
        new Thread(
            new CalibrateLogTask(connectId,
                ((BleInnerCalibrateResultResponse) boo).getData())).start();
      } else if (boo instanceof BlePKIInnerCalibrateResultResponse) {
        new Thread(
            new CalibrateLogTask(connectId,
                ((BlePKIInnerCalibrateResultResponse) boo).getData())).start();
      }
    } catch (Exception e) {
      // Any exception, such as one from a null result, is printed and swallowed, so the caller
      // never sees a dispatch failure.
      e.printStackTrace();
    }
  }
}
