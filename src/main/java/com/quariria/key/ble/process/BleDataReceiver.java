/*
 * Reassembles BLE packets into whole messages and routes each one. onReceive groups packets into
 * ReceiveModel entries by the short at offset 4. It reads the byte at offset 1 to tell a single
 * packet (0xa1), a first packet (above 0xf0), the closing packet (0x01) or one in between.
 * processMessage joins the stored packets into one 12-byte header plus payload and matches its
 * first byte against tag values for the current GATT version. Known tags go to their own handlers;
 * anything else is treated as a reply to a pending SendModel and passed to ResponseDispatcher.
 */
package com.quariria.key.ble.process;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BlePKIInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BleStbAuthInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleUDPCiphertextResponse;
import com.quariria.key.ble.process.response.ProtocolDispatcher;
import com.quariria.key.ble.process.response.VehicleInfoProcessor;
import com.quariria.key.ble.process.response.VehicleUdpCiphertextProcessor;
import com.quariria.key.ble.process.thread.DebugDataTask;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.tools.ByteTools;

import java.util.HashMap;

public final class BleDataReceiver {

    private ReceiveModel currentModel;
    /**
     * Partial messages are keyed by serial alone, so an entry keeps the vin of the packet that
     * created it.
     */
    private HashMap<Short, ReceiveModel> receiveModels = new HashMap<>();
    private byte packetTag = 4;
    /**
     * Field initializers run in order, so this array is built holding 4, the value packetTag has
     * at construction.
     */
    private final byte[] packetTags = {packetTag};

    /**
     * Drops every partial message. Like onReceive, this is synchronized.
     */
    public final synchronized void clear() {
        receiveModels.clear();
        currentModel = null;
    }

    /**
     * Files one raw packet and, when it completes a message, processes it at once on the caller's
     * thread. Every exception is caught and logged, including ones from handlers reached through
     * processMessage, so callers never see a failure. A rejected packet leaves earlier packets of
     * its serial stored unless checkAccumulatedLength removed them.
     */
    public final synchronized void onReceive(byte[] data, String vin) {
        LogUtils.v("BleDataReceiver", vin + " receive data : " + ByteTools.hexBytes2String(data));
        try {
            if (data == null || data.length > 3000) {
                throw new QuaririaException("\u6570\u636e\u957f\u5ea6\u4e3a\u7a7a\u6216\u8005\u592a\u957f(>3000)");
            }
            // Twelve bytes is the header processMessage copies, so shorter packets could not be
            // joined.
            if (data.length < 12) {
                throw new QuaririaException("packet too short (<12)");
            }
            // A packet whose serial has no entry starts one even if it is not a first packet; that
            // entry has allLen 0, so checkAccumulatedLength drops it once any payload arrives.
            short serialNum = ByteTools.getShort(data, 4);
            ReceiveModel receiveModel = receiveModels.get(serialNum);
            if (receiveModel != null) {
                currentModel = receiveModel;
            } else {
                currentModel = new ReceiveModel();
                currentModel.vin = vin;
                currentModel.msgSerialCode = serialNum;
                receiveModels.put(serialNum, currentModel);
            }
            // Masked to 0..255 so 0xa1 and 0xf1 compare as positive values rather than negative
            // signed bytes.
            short partNum = (short) (data[1] & 0xFF);
            short allLen = ByteTools.getShort(data, 2);
            // The declared length counts everything after the first 6 bytes: a 20-byte single
            // packet must declare 14.
            short curLen = (short) (data.length - 6);

            if (0xa1 == partNum) {
                if (allLen != curLen) {
                    throw new QuaririaException("\u62a5\u6587\u957f\u5ea6\u6709\u8bef\uff01\uff01\uff01");
                }
                currentModel.allLen = allLen;
                currentModel.dataList.clear();
                currentModel.dataList.add(data);
                processMessage(vin, currentModel);
            } else if (partNum > 0xf0) {
                currentModel.allLen = allLen;
                currentModel.dataList.clear();
                currentModel.dataList.add(data);
            } else if (partNum == 0x01) {
                checkAccumulatedLength(serialNum, currentModel, data);
                currentModel.dataList.add(data);
                LogUtils.i("BleDataReceiver", "----\u6240\u6709\u5305\u63a5\u6536\u5b8c\u6210\uff0c\u5f00\u59cb\u5904\u7406-----" + partNum);
                processMessage(vin, currentModel);
            } else {
                checkAccumulatedLength(serialNum, currentModel, data);
                currentModel.dataList.add(data);
                LogUtils.i("BleDataReceiver", "----\u7b49\u5f85\u4e0b\u4e00\u5305\u6570\u636e-----" + partNum);
            }
        } catch (Exception e) {
            LogUtils.e("BleDataReceiver", "\u63a5\u53d7\u6570\u636e\u65f6\u53d1\u751f\u5f02\u5e38\uff1a" + e);
        }
    }


    /**
     * The entry is removed from the map before routing, so a failing handler never leaves it
     * behind. Each packet contributes its bytes after offset 12, and the header comes from the
     * first packet only: packets of 30 and 20 bytes give 18 + 8 = 26 payload bytes and a 38-byte
     * message.
     */
    private void processMessage(String vin, ReceiveModel receiveModel) {
        //拼接数据体
        int dataLen = 0;
        for (byte[] bytes : receiveModel.dataList) {
            dataLen += bytes.length - 6 - 6;
        }
        byte[] validData = new byte[12 + dataLen];
        int index = 12;
        for (byte[] bytes : receiveModel.dataList) {
            System.arraycopy(bytes, 12, validData, index, bytes.length - 12);
            index += bytes.length - 12;
        }

        //拼接头部数据
        System.arraycopy(receiveModel.dataList.get(0), 0, validData, 0, 12);
        receiveModels.remove(receiveModel.msgSerialCode);

        BleWholeProtocol protocol;
        byte msgTag = validData[0];

        // Tags are tested in this order and the first match wins. Only BleException is caught in
        // these branches, so errors such as an unregistered connector reach the catch in
        // onReceive.
        if (isVehicleInfoTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(validData, BleVehicleInfoResponse.class, vinCode);
                VehicleInfoProcessor.process(vinCode, protocol);
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver", "parse vehicle info error..." + e);
            }
            return;
        }

        if (isDebugInfoTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(validData, BleDebugInfoResponse.class, vinCode);
                ProtocolDispatcher.dispatch(vinCode, protocol);
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver", "onReceiveDebugInfoPack error : " + e);
            }
            return;
        }

        if (isInnerCalibrateTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                // The PKI result layout is chosen when the connector's vehicle property marks a
                // PKI key; a connector must be registered for this vin.
                VehicleConnector vehicleConnector = (VehicleConnector) BusinessRegistry.getInstance().get(vinCode);
                Class responseClass = BleInnerCalibrateResultResponse.class;
                if (KeyStateChecker.isPkiKey(vehicleConnector.getVehicleProperty())) {
                    responseClass = BlePKIInnerCalibrateResultResponse.class;
                }
                protocol.byte2proto(validData, responseClass, vinCode);
                ProtocolDispatcher.dispatch(vinCode, protocol);
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver", "onReceiveInnerCalibrateInfoPack error : " + e.toString());
            }
            return;
        }

        if (isParkInfoTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                // The connector gets the message minus its first 6 bytes, so a 38-byte message
                // yields 32, while the parser and ParkingBleManager get the full message.
                byte[] dataTemp = new byte[validData.length - 6];
                System.arraycopy(validData, 6, dataTemp, 0, dataTemp.length);
                VehicleConnector vehicleConnector = (VehicleConnector) BusinessRegistry.getInstance().get(vinCode);
                vehicleConnector.onReceivePilotedParking(vinCode, dataTemp);

                protocol.byte2proto(validData, BleVehicleParkInfoResponse.class, vinCode);
                ParkingBleManager.getInstance().onDataReceive(vinCode, validData);

            } catch (BleException e) {
                e.printStackTrace();
            }
            return;
        }

        if (isUdpCiphertextTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(validData, BleVehicleUDPCiphertextResponse.class, vinCode);
                VehicleUdpCiphertextProcessor.process(vinCode, protocol);
            } catch (BleException e) {
                e.printStackTrace();
            }
            return;
        }

        if (isParkingTag(msgTag)) {
            String vinCode = receiveModel.vin;
            ParkingBleManager.getInstance().onDataReceive(vinCode, validData);
            return;
        }

        if (isStbAuthTag(msgTag)) {
            String vinCode = receiveModel.vin;
            protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(validData, BleStbAuthInfoResponse.class, vinCode);
                MultiConnectManger.getInstance().get(vinCode).onReceiveAuthInfo(protocol);
            } catch (BleException e) {
                LogUtils.e(this, "onReceiveInnerCalibrateInfoPack error : " + e.toString());
            }
            return;
        }

        // Any other tag is a reply: the short at offset 6 of the joined message selects the
        // pending SendModel in this vin's client session.
        protocol = new BleWholeProtocol();

        SendModel sendModel = null;
        boolean needDispatch = false;
        try {
            short serial = ByteTools.getShort(validData, 6);
            BleClient client = (BleClient) BleSessionMultiton.getInstance().get(vin);
            sendModel = client.getSendModel(serial);
            // Returning here still runs the finally block, which logs the missing model again and
            // removes the entry.
            if (sendModel == null) {
                LogUtils.e("BleDataReceiver", "\u672a\u627e\u5230\u53d1\u9001\u7ed3\u6784\u4f53\uff0c\u5f53\u524d\u6570\u636e\u4e0d\u505a\u89e3\u6790");
                return;
            }
            // Before parsing, a reply to a request whose ProtocolInfo tag is in packetTags is
            // marked still receiving, and any other reply finished; a class without the annotation
            // gets tag 0.
            if (sendModel != null && sendModel.sendProtocol != null) {
                ProtocolInfo protocolInfo = sendModel.sendProtocol.getClass().getAnnotation(ProtocolInfo.class);
                byte messageTag = protocolInfo != null
                        ? DebugDataTask.findAnnotationValue(protocolInfo, SDKConfigManager.getGattVersion()) : (byte) 0;
                if (isInPacketTags(messageTag)) {
                    sendModel.setState(SendModel.STATE_RECEIVING);
                } else {
                    sendModel.setState(SendModel.STATE_RECEIVED);
                }
            }

            protocol.byte2proto(validData, sendModel.receiveProtocolClass, receiveModel.vin);
        } catch (BleException e) {
            // needDispatch is set only when parsing fails and selects handleReceiveException over
            // normal dispatch; the callback hears of the failure first.
            needDispatch = true;
            LogUtils.e(this, new Throwable("\u89e3\u6790\u6570\u636e\u5305\u65f6\u53d1\u751f\u5f02\u5e38\uff1a", e.getCause()));
            if (sendModel.callback != null) {
                sendModel.callback.onFail(e);
            }
        } finally {
            // sendModel is null here when the lookup failed or threw, for example with no client
            // session; nothing is dispatched, and the entry is removed either way.
            if (null != sendModel) {
                LogUtils.v("BleDataReceiver", "\u5b8c\u6574\u6570\u636e\u94fe:\n" + sendModel.describe() + "\n" + protocol);
                if (needDispatch) {
                    LogUtils.e("BleDataReceiver", "\u89e3\u6790\u5931\u8d25\uff0c\u4e0d\u5904\u7406 " + receiveModel);
                    ResponseDispatcher.handleReceiveException(protocol);
                } else {
                    ResponseDispatcher.getInstance().dispatch(protocol, sendModel);
                }
            } else {
                LogUtils.e("BleDataReceiver", "\u627e\u4e0d\u5230\u53d1\u9001\u7ed3\u6784\u4f53 \uff1a " + protocol);
            }
            receiveModels.remove(receiveModel.msgSerialCode);
        }
    }

    /**
     * Compares the stored and new payloads after byte 12 with the declared total. With allLen 100,
     * stored packets of 60 and 40 bytes (48 + 28) and a new 40-byte packet (28) sum to 104, so the
     * entry is removed and the packet refused.
     */
    private void checkAccumulatedLength(short serialNum, ReceiveModel model, byte[] data) throws QuaririaException {
        int payloadLen = data.length - 12;
        for (byte[] bytes : model.dataList) {
            payloadLen += bytes.length - 12;
        }
        if (payloadLen > model.allLen) {
            receiveModels.remove(serialNum);
            throw new QuaririaException("packet data exceeds declared length");
        }
    }

    private boolean isInPacketTags(byte messageTag) {
        for (byte a : packetTags) {
            if (a == messageTag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each check reads the GATT version on every call, so a version change applies from the next
     * message.
     */
    private static boolean isVehicleInfoTag(byte messageTag) {
        return DebugDataTask.getVehicleInfoValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isInnerCalibrateTag(byte messageTag) {
        return DebugDataTask.getInnerCalibrateValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isDebugInfoTag(byte messageTag) {
        return DebugDataTask.getDebugInfoValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isParkInfoTag(byte messageTag) {
        return DebugDataTask.getVehicleParkInfoValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isUdpCiphertextTag(byte messageTag) {
        return DebugDataTask.getVehicleUdpCiphertextValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isParkingTag(byte messageTag) {
        return DebugDataTask.getVehicleChallengeInfoValue(SDKConfigManager.getGattVersion()) == messageTag;
    }

    private static boolean isStbAuthTag(byte messageTag) {
        return DebugDataTask.getStbAuthInfoValue(SDKConfigManager.getGattVersion()) == messageTag;
    }
}
