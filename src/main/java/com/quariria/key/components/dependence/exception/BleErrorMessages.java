/*
 * Maps numeric BLE error codes to Chinese description texts. The codes are grouped by hundreds:
 * 1xx for the Bluetooth layer, 2xx for sending and resending, 3xx for receiving and processing.
 */
package com.quariria.key.components.dependence.exception;

@SuppressWarnings("WeakerAccess")
public final class BleErrorMessages {

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {

            case 100:
                return "蓝牙层超时";

            case 101:
                return "GATT异常";

            case 102:
                return "其他错误";

            case 201:
                return "有报文正在发送";

            case 202:
                return "发送报文处理异常";

            case 203:
                return "有报文正在重发";

            case 204:
                return "发送超时";

            case 205:
                return "重发异常";

            case 301:
                return "收到报文异常";

            case 302:
                return "报文处理异常";

            case 303:
                return "返回结果错误";


            // Any code not listed, such as 0 or 304, gets the unknown Bluetooth error text.
            default:
                return "未知蓝牙错误";
        }
    }
}
