/*
 * Parses one debug-info frame on a worker thread and forwards it to DebugInfoManager. Also offers
 * static lookups that read the field type for a given index from the ProtocolInfo annotation on
 * several request and response classes. A frame is one type byte, one length byte, then the
 * payload; run copies out the payload and passes it on with the type byte.
 */
package com.quariria.key.ble.process.thread;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BleStbAuthInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleUDPCiphertextResponse;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;
import com.quariria.key.debug.DebugInfoManager;
import com.quariria.key.tools.ByteTools;

public final class DebugDataTask implements Runnable {

  private byte[] data;

  public DebugDataTask(byte[] data) {
    this.data = data;
  }

  private byte[] getData() {
    return data;
  }

  @Override
  public final void run() {
    // 数据至少3个字节：第1个字节为类型，第2个字节为长度
    if (getData() == null || getData().length < 3) {
      return;
    }

    byte typeData = getData()[0];
    int debugDataLength = ByteTools.byteToInt(getData()[1]);
    // 数据长度超出范围时只取实际能取到的数据
    if ((debugDataLength > getData().length - 2)) {
      debugDataLength = getData().length - 2;
    }
    byte[] debugBytes = new byte[debugDataLength];
    System.arraycopy(getData(), 2, debugBytes, 0, debugDataLength);
    DebugInfoManager.getInstance().onDebugInfo(typeData, debugBytes);
  }

  /**
   * Leaves data null, so run returns at once unless data is never needed.
   */
  public DebugDataTask() {}

  /**
   * 根据注解内容进行解析
   * 未找到对应index时返回第一个字段的type，没有字段则返回0
   */
  public static byte findAnnotationValue(@NonNull ProtocolInfo protocolInfo, int index) {
    // Scans fields in declaration order and returns the first whose index matches, so a duplicated
    // index resolves to its earliest field.
    ProtocolField[] protocolFields = protocolInfo.fields();
    for (ProtocolField field : protocolFields) {
      if (field.index() == index) {
        return field.type();
      }
    }
    return protocolFields.length > 0 ? protocolFields[0].type() : 0;
  }

  /**
   * 根据index从BleUDPPlaintextRequest类的注解找到对应的type
   */
  public static byte getPlaintextRequestValue(int index) {
    // getAnnotation yields null when the class carries no ProtocolInfo visible at runtime, and
    // each of these lookups then returns 0 without calling findAnnotationValue.
    ProtocolInfo protocolInfo = BleUDPPlaintextRequest.class.getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleVehicleInfoResponse类的注解找到对应的type
   */
  public static byte getVehicleInfoValue(int index) {
    ProtocolInfo protocolInfo = BleVehicleInfoResponse.class.getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleDebugInfoResponse类的注解找到对应的type
   */
  public static byte getDebugInfoValue(int index) {
    ProtocolInfo protocolInfo = BleDebugInfoResponse.class.getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleInnerCalibrateResultResponse类的注解找到对应的type
   */
  public static byte getInnerCalibrateValue(int index) {
    ProtocolInfo protocolInfo = BleInnerCalibrateResultResponse.class
        .getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleVehicleParkInfoResponse类的注解找到对应的type
   */
  public static byte getVehicleParkInfoValue(int index) {
    ProtocolInfo protocolInfo = BleVehicleParkInfoResponse.class.getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleVehicleChallengeInfoResponse类的注解找到对应的type
   */
  public static byte getVehicleChallengeInfoValue(int index) {
    ProtocolInfo protocolInfo = BleVehicleChallengeInfoResponse.class
        .getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleVehicleUDPCiphertextResponse类的注解找到对应的type
   */
  public static byte getVehicleUdpCiphertextValue(int index) {
    ProtocolInfo protocolInfo = BleVehicleUDPCiphertextResponse.class
        .getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * 根据index从BleStbAuthInfoResponse类的注解找到对应的type
   */
  public static byte getStbAuthInfoValue(int index) {
    ProtocolInfo protocolInfo = BleStbAuthInfoResponse.class.getAnnotation(ProtocolInfo.class);
    if (protocolInfo == null) {
      return 0;
    }
    return findAnnotationValue(protocolInfo, index);
  }

  /**
   * True for 0x7F and (byte) 0x80, the largest and smallest signed byte values; the cast is needed
   * because the literal 0x80 is the int 128 and would never equal a byte.
   */
  public static boolean isSentinel(byte bType) {
    return bType == 0x7F || bType == (byte) 0x80;
  }
}
