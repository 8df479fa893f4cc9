/*
 * Decrypts UDP-channel ciphertext received from the vehicle and hands the plaintext to the global
 * connection listener. The connector registered under connectId decides the path: in session mode
 * the bytes go through authorizeSession, otherwise through verifyKey. Both return a Result2 whose
 * data must be a byte array.
 */
package com.quariria.key.ble.process.response;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleUDPCiphertextResponse;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.global.ConnectGlobalDelegate;

public final class VehicleUdpCiphertextProcessor {

  public static void process(String connectId, BleWholeProtocol bd) {
    try {
      BleVehicleUDPCiphertextResponse proto =
          (BleVehicleUDPCiphertextResponse) bd.getProto();
      if (proto.getData() == null || proto.getData().length == 0) {
        LogUtils.e("BleVehicleUdpCiphertextProcessor", "VehicleUdpCiphertext is empty");
        return;
      }

      VehicleConnector bleDevice =
          (VehicleConnector) BusinessRegistry.getInstance().get(connectId);

      Result2 result;

      if (KeyStateChecker.isSessionMode(bleDevice.getVehicleProperty())) {
        result =
            DKTAHelper.getInstance().authorizeSession(
                connectId, proto.getData());
      } else {
        result =
            DKTAHelper.getInstance().verifyKey(connectId, proto.getData());
      }

      // A failed result or non-byte-array data is turned into an exception so it reaches the same
      // catch, which only logs; nothing is reported back to the caller, including when the
      // connector is null.
      if (result.isSuccess() && result.getData() instanceof byte[]) {
        byte[] data = (byte[]) result.getData();
        ConnectGlobalDelegate.getInstance().getListener()
            .onReceiveDataFromPeripheral(connectId, data);
      } else {
        throw new Exception("解密失败," + result.getErrorDetail());
      }
    } catch (Exception e) {
      LogUtils.e("BleVehicleUdpCiphertextProcessor",
          "处理车端UDP通道密文数据失败," + e.getMessage());
    }
  }
}
