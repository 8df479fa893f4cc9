/*
 * Sends caller-supplied custom data to a vehicle over BLE and reports the outcome to a
 * VehicleCustomDataListener. send validates the data, stores it and the listener in fields, and
 * then picks one of three requests: plaintext, ciphertext, or PKI ciphertext when the data is
 * marked cipher and the vehicle's key state check passes. Every request uses the one write
 * callback, paired with the receive callback that matches its response type. All callbacks read
 * the listener and customData fields, so a later send on the same instance redirects the replies
 * of an earlier one.
 */
package com.quariria.key.business.command;

import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleCustomCiphertextResponse;
import com.quariria.key.ble.bean.recv.BleCustomPlaintextResponse;
import com.quariria.key.ble.bean.recv.BlePKICustomCiphertextResponse;
import com.quariria.key.ble.bean.send.BleCustomCiphertextRequest;
import com.quariria.key.ble.bean.send.BleCustomPlaintextRequest;
import com.quariria.key.ble.bean.send.BlePKICustomCiphertextRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.bean.QuaririaVehicleCustomData;
import com.quariria.key.business.bean.QuaririaVehicleCustomDataResponse;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCustomDataListener;

public final class CustomDataSender {

    /**
     * Both fields are written at the start of each send and read by the callbacks whenever the BLE
     * layer invokes them.
     */
    private VehicleCustomDataListener listener;
    private QuaririaVehicleCustomData customData;

    /**
     * Shared by all three request types. A successful write is only logged; success reaches the
     * listener through a receive callback once the vehicle answers.
     */
    private BleWriteCallback writeCallback =
            new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    LogUtils.i("CustomDataSender", "writeCustomData onWriteSuccess");
                }

                @Override
                public void onWriteFailure(BleWriteFailure exception) {
                    LogUtils.i(
                            "CustomDataSender", "writeCustomData onWriteFailure " + exception.toString());

                    VehicleCustomDataListener customDataListener;
                    // Each callback falls back to a fresh VehicleCustomDataListener when the field
                    // is null, so the report still has a receiver.
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    // A failed BLE write is reported as error 3002, together with a response built
                    // from the data being sent.
                    customDataListener.onFailure(
                            new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(3002));
                }
            };

    private ReceiveCallback<BleCustomPlaintextResponse> plaintextCallback =
            new ReceiveCallback<BleCustomPlaintextResponse>() {
                @Override
                public void onReceive(final BleCustomPlaintextResponse bean, BleWholeProtocol protocol) {
                    // The log line builds a throwaway response from customData only to print it.
                    LogUtils.i(
                            "CustomDataSender",
                            "writeCustomData onReceive "
                                    + bean.toString()
                                    + " , bean: "
                                    + new QuaririaVehicleCustomDataResponse().init(customData));

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    // The success response echoes the sent custom data and attaches the payload
                    // returned by the vehicle.
                    customDataListener.onSuccess(
                            new QuaririaVehicleCustomDataResponse()
                                    .init(customData)
                                    .setResponseData(bean.getData()));
                }

                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    // Receive-side failures wrap the BleException itself rather than a numeric
                    // code.
                    customDataListener.onFailure(
                            new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }
            };

    /**
     * Same handling as plaintextCallback, typed for the ciphertext response so the client can pair
     * it with BleCustomCiphertextRequest.
     */
    private ReceiveCallback<BleCustomCiphertextResponse> cipherCallback =
            new ReceiveCallback<BleCustomCiphertextResponse>() {
                @Override
                public void onReceive(final BleCustomCiphertextResponse bean, BleWholeProtocol protocol) {
                    LogUtils.i(
                            "CustomDataSender",
                            "writeCustomData onReceive "
                                    + bean.toString()
                                    + " , bean: "
                                    + new QuaririaVehicleCustomDataResponse().init(customData));

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    customDataListener.onSuccess(
                            new QuaririaVehicleCustomDataResponse()
                                    .init(customData)
                                    .setResponseData(bean.getData()));
                }

                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    customDataListener.onFailure(
                            new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }
            };

    /**
     * Same handling again, typed for the PKI ciphertext response used when the key check passes.
     */
    private ReceiveCallback<BlePKICustomCiphertextResponse> pkiCipherCallback =
            new ReceiveCallback<BlePKICustomCiphertextResponse>() {
                @Override
                public void onReceive(
                        final BlePKICustomCiphertextResponse bean, BleWholeProtocol protocol) {
                    LogUtils.i(
                            "CustomDataSender",
                            "writeCustomData onReceive "
                                    + bean.toString()
                                    + " , bean: "
                                    + new QuaririaVehicleCustomDataResponse().init(customData));

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    customDataListener.onSuccess(
                            new QuaririaVehicleCustomDataResponse()
                                    .init(customData)
                                    .setResponseData(bean.getData()));
                }

                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());

                    VehicleCustomDataListener customDataListener;
                    if (listener == null) {
                        customDataListener = new VehicleCustomDataListener();
                    } else {
                        customDataListener = listener;
                    }
                    customDataListener.onFailure(
                            new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }
            };

    /**
     * send 方法调用，向车端发送数据
     *
     * @param data 需要发送的自定义数据
     * @param listener 车端返回结果回调
     */
    public void send(QuaririaVehicleCustomData data, VehicleCustomDataListener listener) {
        // The fields are set before any check, so the failure path below and this request's
        // callbacks see this data and listener. A null listener still overwrites the stored one
        // before the exception is thrown.
        this.customData = data;
        this.listener = listener;
        // The VIN keys every lookup below: the vehicle connector, the BLE client session and the
        // target device.
        String vin = data.getVin();
        if (listener == null) {
            throw new IllegalArgumentException("You must set listener");
        } else if (customData == null || customData.isInvalid()) {
            VehicleCustomDataListener customDataListener;
            if (this.listener == null) {
                customDataListener = new VehicleCustomDataListener();
            } else {
                customDataListener = this.listener;
            }
            customDataListener.onFailure(
                    new QuaririaVehicleCustomDataResponse().init(customData),
                    new QuaririaException(3000));
            return;
        }

        if (data.isCipher()) {
            // The connector is looked up by VIN in BusinessRegistry, and
            // KeyStateChecker.isKeyValid on its vehicle property decides between the PKI and the
            // plain ciphertext request.
            VehicleConnector connector = (VehicleConnector) BusinessRegistry.getVehicleConnectors().get(vin);
            if (KeyStateChecker.isKeyValid(connector.getVehicleProperty())) {
                // The PKI request carries the VIN as well as the data, and its replies go to
                // pkiCipherCallback.
                BlePKICustomCiphertextRequest request =
                        new BlePKICustomCiphertextRequest(data.getVin(), data.getCustomData());
                ((BleClient) BleSessionMultiton.getInstance()
                        .get(vin))
                        .sendRequest(
                                !TextUtils.isEmpty(vin)
                                        ? ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).getBleDevice()
                                        : null,
                                request,
                                writeCallback,
                                pkiCipherCallback);
            } else {
                // When the key check fails, the ciphertext request still carries the VIN, and its
                // replies go to cipherCallback.
                BleCustomCiphertextRequest request =
                        new BleCustomCiphertextRequest(data.getVin(), data.getCustomData());
                ((BleClient) BleSessionMultiton.getInstance()
                        .get(vin))
                        .sendRequest(
                                !TextUtils.isEmpty(vin)
                                        ? ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).getBleDevice()
                                        : null,
                                request,
                                writeCallback,
                                cipherCallback);
            }
        } else {
            // The plaintext request carries only the data. The VIN is used to find the BleClient
            // session and, when non-empty, the device of the BleBizConnector registered with
            // BleBroadcastDispatcher; otherwise the device argument is null.
            BleCustomPlaintextRequest request = new BleCustomPlaintextRequest(data.getCustomData());
            ((BleClient) BleSessionMultiton.getInstance()
                    .get(vin))
                    .sendRequest(
                            !TextUtils.isEmpty(vin)
                                    ? ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).getBleDevice()
                                    : null,
                            request,
                            writeCallback,
                            plaintextCallback);
        }
    }
}
