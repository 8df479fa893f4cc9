/*
 * Delivers parsed replies to the request that asked for them and moves its SendModel state.
 * dispatch hands the payload to the callback first, then reads the result code. For
 * vehicle-control replies codes 4 and 6 keep the request receiving; for other BleBaseResponse
 * replies 4, 6 and 90 do; any other code marks it received. handleReceiveException, used after a
 * parse failure, only records a res value.
 */
package com.quariria.key.ble.process;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;

public class ResponseDispatcher {

    private static ResponseDispatcher instance = new ResponseDispatcher();

    /**
     * The instance is created eagerly, so the null check matters only if the field is later set to
     * null.
     */
    public static ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }
        return instance;
    }

    /**
     * Synchronized on the shared instance, so replies for all sessions are dispatched one at a
     * time. A null payload fails the callback with code 301 only when a callback exists; otherwise
     * it falls through to the non-control branch. Exceptions, including those thrown by callbacks,
     * are printed and not rethrown.
     */
    synchronized final void dispatch(BleWholeProtocol protocol,
                                     SendModel sendModel) {
        try {
            IBaseProtocol ibProtocol = protocol.getProto();
            if (null == ibProtocol && null != sendModel && null != sendModel.callback) {
                LogUtils.e(ResponseDispatcher.class, "PROTO IS NULL : " + protocol);
                sendModel.callback.onFail(new BleException(301));
                return;
            }
            if (null != sendModel && null != sendModel.callback) {
                sendModel.callback.onReceive(ibProtocol, protocol);
            }
            // The two branches differ on code 90: it finishes a vehicle-control request but keeps
            // other requests receiving.
            if (ibProtocol instanceof BleVehicleControlResponse) {
                BleVehicleControlResponse vcRes = (BleVehicleControlResponse) ibProtocol;
                if (null != sendModel && null != vcRes) {
                    byte result = vcRes.getResult();
                    switch (result) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            sendModel.setState(SendModel.STATE_RECEIVED);
                            break;
                        case 4:
                        case 6:
                            // STATE_RECEIVING also refreshes lastActiveTime, so each such reply
                            // restarts the 60 s timeout.
                            sendModel.setState(SendModel.STATE_RECEIVING);
                            break;
                        default:
                            sendModel.setState(SendModel.STATE_RECEIVED);
                            break;
                    }
                } else {
                    LogUtils.d(this, "\u627e\u4e0d\u5230\u8f66\u63a7\u8fd4\u56de\u7ed3\u679c\u5bf9\u5e94\u7684sendModel");
                }
            } else {
                if (null == sendModel) {
                    LogUtils.d(this, "\u627e\u4e0d\u5230\u975e\u8f66\u63a7\u548c\u8f66\u8f86\u4fe1\u606f\u7684\u8fd4\u56de\u7ed3\u679c\u5bf9\u5e94\u7684sendModel");
                    return;
                }
                if (ibProtocol instanceof BleBaseResponse) {
                    BleBaseResponse vcRes = (BleBaseResponse) ibProtocol;
                    byte result = vcRes.getResult();
                    switch (result) {
                        case 4:
                        case 6:
                        case 90:
                            sendModel.setState(SendModel.STATE_RECEIVING);
                            break;
                        default:
                            sendModel.setState(SendModel.STATE_RECEIVED);
                            break;
                    }
                } else {
                    // Payloads outside BleBaseResponse keep the state BleDataReceiver set from the
                    // request's tag.
                    LogUtils.d(this, "\u975e\u8f66\u63a7\u548c\u8f66\u8f86\u4fe1\u606f\u7684\u8fd4\u56de\u7ed3\u679c\uff0c\u6ca1\u6709\u7ee7\u627fBleBaseResponse");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the res of a payload that failed to parse into the static BleBaseResponse.lastRes;
     * null or non-BleBaseResponse payloads leave it unchanged.
     */
    static void handleReceiveException(BleWholeProtocol wholeProtocol) {
        IBaseProtocol ibProtocol = wholeProtocol.getProto();
        if (ibProtocol == null) {
            LogUtils.e(ResponseDispatcher.class, "handlerBaseReceiveException IBaseProtocol is null");
            return;
        }
        if (!BleBaseResponse.class.isAssignableFrom(ibProtocol.getClass())) {
            return;
        }

        byte currentRes = ((BleBaseResponse)ibProtocol).getRes();
        if (BleBaseResponse.lastRes > currentRes) {
            byte defaultRes = BleBaseResponse.DEFAULT_RES;
        }
        BleBaseResponse.lastRes = currentRes;
    }
}
