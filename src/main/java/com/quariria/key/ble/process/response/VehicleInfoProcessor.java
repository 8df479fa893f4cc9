/*
 * Hands the payload of a vehicle-info response to a KeyStateChecker run on the shared
 * VehicleInfoThread, so checks for all connections run one after another off the caller's thread.
 */
package com.quariria.key.ble.process.response;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.process.thread.VehicleInfoThread;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.components.implementation.log.LogUtils;

public final class VehicleInfoProcessor {

  public static void process(String connectId, BleWholeProtocol bd) {
    try {
      BleVehicleInfoResponse proto = (BleVehicleInfoResponse) bd.getProto();
      // Null or empty data is logged and ignored; a wrong proto type throws ClassCastException,
      // which the catch prints.
      if (proto.getData() == null || proto.getData().length <= 0) {
        LogUtils.e("BleVehicleInfoProcessor", new Exception("车辆信息返回数据为空"));
        return;
      }

      byte[] data = proto.getData();
      VehicleInfoThread.getInstance().post(new KeyStateChecker(connectId, data));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
