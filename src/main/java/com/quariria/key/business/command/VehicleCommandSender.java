/*
 * Routes vehicle control commands and plaintext UDP-channel payloads to a connected vehicle over
 * BLE through one shared singleton. sendCommand runs the security-init and command-ready checks,
 * the connection and validity checks, then a reflective check, and hands the command to the compat
 * sender, whose results come back through sendCallback. sendCallback reports analytics for
 * commands that map to an event id and sends send-phase results to the per-call listener when one
 * was given, otherwise to the listener set by setCommandListener; execution-phase results go only
 * to the latter. The UDP methods repeat the same checks, wrap the bytes in a plaintext request and
 * write it through the BLE session for the VIN, returning an int code instead of calling back on
 * early failure.
 */
package com.quariria.key.business.command;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.callback.VehicleSendCallback;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.security.SecurityChecker;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleCommandSendListener;
import com.quariria.key.multiton.Multiton;
import com.quariria.key.tools.ByteTools;
import com.shield.core.reflect.loader.ClassLoaderHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * 车辆指令发送类
 * <p>
 * 包括发送车辆命令 和 发送车辆UDP通道数据
 *
 */
public class VehicleCommandSender {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static VehicleCommandSender instance = new VehicleCommandSender();
    /**
     * Long-lived listener from setCommandListener; it receives every execution-phase result and
     * raw frame, and also send-phase results when no per-call listener was passed.
     */
    private VehicleCommandListener commandListener;
    /**
     * Replaced on every sendCommand call, including with null, so send-phase results go to
     * whichever listener the latest call passed.
     */
    private VehicleCommandSendListener sendListener;
    /**
     * One adapter shared by every compat sender created in sendCommand; it turns compat callbacks
     * into listener calls and adds analytics reporting.
     */
    private VehicleSendCallback sendCallback = new VehicleSendCallback() {
        @Override
        public void onSendSuccess(QuaririaVehicleCommandResponse response) {
            // The per-call listener takes precedence; when it is null the result falls back to
            // commandListener.
            if (sendListener != null) {
                sendListener.onSendSuccess(response);
            } else {
                commandListener.onSendSuccess(response);
            }
        }

        @Override
        public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
            // An event id is looked up only for positive command codes; a code of 0 or below, or
            // an empty lookup result, leaves the string empty and skips the report.
            String eventId = "";
            if (response.getCommandCode() > 0) {
                eventId = CommandTool.getEventId(response.getCommandCode());
            }
            if (!TextUtils.isEmpty(eventId)) {
                // Failure report: state "0" plus the exception's error code, with the key id
                // looked up by the response's VIN.
                AnalyticsReporter.getInstance().report(eventId, new AnalyticsValue()
                        .put("vehicle_id", response.getVin())
                        .put("state", "0")
                        .put("key_id", DKTAHelper.getInstance().getKeyId(response.getVin()))
                        .put("error_code", exception.getErrorCode()));
            }
            if (sendListener != null) {
                sendListener.onSendFail(response, exception);
            } else {
                commandListener.onSendFail(response, exception);
            }
        }

        @Override
        public void onExecuting(QuaririaVehicleCommandResponse response) {
            // Progress goes to commandListener only, even when sendCommand was given its own
            // listener.
            commandListener.onExecuting(response);
        }

        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
            String eventId = "";
            if (response.getCommandCode() > 0) {
                eventId = CommandTool.getEventId(response.getCommandCode());
            }
            if (!TextUtils.isEmpty(eventId)) {
                // Success report uses state "1" and a null error code, the counterpart of the
                // failure reports in onSendFail and onExecuteFail.
                AnalyticsReporter.getInstance().report(eventId, new AnalyticsValue()
                        .put("vehicle_id", response.getVin())
                        .put("state", "1")
                        .put("key_id", DKTAHelper.getInstance().getKeyId(response.getVin()))
                        .put("error_code", null));
            }
            commandListener.onExecuteSuccess(response);
        }

        @Override
        public void onExecuteSuccessWithWarnings(QuaririaVehicleCommandResponse response, ArrayList<Integer> warnings) {
            // The warnings list is dropped and the result is forwarded as a plain success; unlike
            // onExecuteSuccess, no analytics report is made.
            commandListener.onExecuteSuccess(response);
        }

        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
            // Same event-id rule as onSendFail; an execution failure is reported with state "0".
            String eventId = "";
            if (response.getCommandCode() > 0) {
                eventId = CommandTool.getEventId(response.getCommandCode());
            }
            if (!TextUtils.isEmpty(eventId)) {
                AnalyticsReporter.getInstance().report(eventId, new AnalyticsValue()
                        .put("vehicle_id", response.getVin())
                        .put("state", "0")
                        .put("key_id", DKTAHelper.getInstance().getKeyId(response.getVin()))
                        .put("error_code", exception.getErrorCode()));
            }
            commandListener.onExecuteFail(response, exception);
        }

        @Override
        public void onReceiveCommandRawData(byte[] rawData, QuaririaException exception) {
            // Raw frames are dropped when no command listener is set.
            if (commandListener == null) {
                return;
            }
            commandListener.onReceiveCommandRawData(rawData, exception);
        }

        @Override
        public boolean isEnableCommandRawDataReturn() {
            // Raw data return stays off unless a command listener exists and opts in.
            if (commandListener == null) {
                return false;
            }
            return commandListener.isEnableCommandRawDataReturn();
        }
    };

    /**
     * Write callback for sendUdpData; it only logs each write outcome, so nothing reaches the
     * caller of that method.
     */
    private BleWriteCallback writeListener = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LogUtils.i(this, "明文数据写成功，数据为：" + ByteTools.hexBytes2String(justWrite));
        }

        @Override
        public void onWriteFailure(BleWriteFailure error) {
            // Failure is logged only; sendUdpData has already returned 0 by the time this can
            // matter.
            LogUtils.i(this, "明文数据写失败，原因为：" + error.getDescription());
        }
    };

    /**
     * UDP通道数据接收 监听
     */
    private ReceiveCallback receiveListener = new ReceiveCallback() {
        // Responses arriving on the UDP channel are ignored; both UDP send methods pass this
        // listener.
        @Override
        public void onReceive(Object data, BleWholeProtocol businessData) {

        }

        @Override
        public void onFail(BleException error) {

        }
    };

    /**
     * Private so that the static instance is the only one.
     */
    private VehicleCommandSender() {

    }

    /**
     * 获取单例
     */
    public static VehicleCommandSender getInstance() {
        return instance;
    }

    /**
     * 设置车控监听
     */
    public void setCommandListener(VehicleCommandListener listener) {
        // Can be replaced at any time; the callbacks read the field when they fire, not when a
        // command was sent.
        this.commandListener = listener;
    }

    /**
     * 发送车控
     */
    @SneakyThrows
    public void sendCommand(QuaririaVehicleCommand command, VehicleCommandSendListener listener) {
        // A null result means security init is done and commands are ready; otherwise the returned
        // exception is reported as a send failure.
        QuaririaException securityInitException = new SecurityInitChecker().checkSecurityInit().checkCommandReady().check(InitBusiness.getContext());
        // Stored before the check result is acted on, so even the earliest failure below reaches
        // this call's listener.
        this.sendListener = listener;
        if (securityInitException != null) {
            sendCallback.onSendFail(new QuaririaVehicleCommandResponse().init(command), securityInitException);
            return;
        }
        String VIN = command.getVin();
        // The connector for this VIN comes from the registry; an unconnected vehicle fails the
        // send with code 4006.
        VehicleConnector connector = BusinessRegistry.getInstance().get(VIN);
        if (!connector.isConnected()) {
            LogUtils.i(VehicleCommandSender.class, "发送车控失败，车辆未连接");
            sendCallback.onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(4006));
            return;
        }
        // An unsupported or invalid command fails with code 3000 before any reflective work.
        if (command == null || !command.isValid()) {
            LogUtils.e(VehicleCommandSender.class, "当前车控不支持");
            sendCallback.onSendFail(new QuaririaVehicleCommandResponse().init(command),
                    new QuaririaException(3000, "当前车控不支持，请检查后再发送"));
            return;
        }
        Object helper;
        // Creates the helper instance reflectively; on failure the cause is rethrown when present,
        // so the exception from the constructor itself surfaces instead of its reflective wrapper,
        // and @SneakyThrows lets the checked Throwable propagate undeclared.
        try {
            Class<?> helperClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Constructor<?> helperConstructor = helperClass.getDeclaredConstructor();
            helper = helperConstructor.newInstance();
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        // Falls back to the cached context when InitBusiness holds none.
        Context context = InitBusiness.getContext();
        if (context == null) {
            context = ContextCache.getInstance().getContext();
        }
        // Invokes the named method on the helper with the context and a null callback; any
        // exception it throws, unwrapped as above, aborts the send before the command is built.
        try {
            Class<?> checkerClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Method checkMethod = checkerClass.getMethod("O00000o", new Class[]{Context.class, SecurityChecker.SecurityCheckCallback.class});
            checkMethod.invoke(helper, new Object[]{context, null});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        // The PKI flag from the vehicle's properties is passed to the compat sender to choose how
        // the command is sent.
        boolean usePIK = KeyStateChecker.isPkiEnabled(BusinessRegistry.getInstance().get(VIN).getVehicleProperty());
        //车控发送器
        com.quariria.key.compat.stone.business.command.VehicleCommandSender sender = new com.quariria.key.compat.stone.business.command.VehicleCommandSender();
        // The compat sender is new per call, but all of them share sendCallback, so results are
        // delivered through the listener fields rather than per sender.
        sender.setUsePki(usePIK)
                .setCommand(command)
                .setListener(sendCallback)
                .send();
    }

    /**
     * 发送UDP数据
     */
    @SneakyThrows
    public int sendUdpData(String vin, byte[] data) {
        // A null or empty payload returns 3000 before any other check runs.
        if (data == null || data.length == 0) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，数据不合法");
            return 3000;
        }
        // Unlike sendCommand, only security init is checked here, not command readiness; a failure
        // returns the exception's error code.
        QuaririaException securityInitException = new SecurityInitChecker()
                .checkSecurityInit()
                .check(InitBusiness.getContext());
        if (securityInitException != null) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，未安全初始化");
            return securityInitException.getErrorCode();
        }
        // An unconnected vehicle returns 4006, the same code sendCommand reports.
        if (!BusinessRegistry.getInstance().get(vin).isConnected()) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，车辆未连接");
            return 4006;
        }

        // Same reflective helper creation and check as in sendCommand; failures propagate as
        // thrown exceptions rather than return codes.
        Object helper;
        try {
            Class<?> helperClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Constructor<?> helperConstructor = helperClass.getDeclaredConstructor();
            helper = helperConstructor.newInstance();
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        Context context = InitBusiness.getContext();
        if (context == null) {
            context = ContextCache.getInstance().getContext();
        }
        try {
            Class<?> checkerClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Method checkMethod = checkerClass.getMethod("O00000o", new Class[]{Context.class, SecurityChecker.SecurityCheckCallback.class});
            checkMethod.invoke(helper, new Object[]{context, null});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        // The raw bytes are wrapped unchanged in a plaintext request.
        BleUDPPlaintextRequest request = new BleUDPPlaintextRequest();
        request.setData(data);

        LogUtils.i(this, "发送明文数据：" + ByteTools.hexBytes2String(data));
        // The BLE client comes from the session multiton and the auth session from the broadcast
        // dispatcher, both keyed by VIN.
        BleClient bleClient = (BleClient) BleSessionMultiton.getInstance().get(vin);
        Multiton dispatcher = BleBroadcastDispatcher.getInstance();
        // Stays null when the VIN is empty, and is passed to sendRequest as null in that case.
        AuthSession bleDevice = null;
        if (!TextUtils.isEmpty(vin)) {
            bleDevice = ((BleBizConnector) dispatcher.get(vin)).getBleDevice();
        }
        // Returning 0 means only that the request was handed to the BLE client; write results are
        // logged by writeListener and responses ignored.
        bleClient.sendRequest(bleDevice, request, writeListener, receiveListener);
        return 0;
    }

    /**
     * 发送UDP数据
     */
    @SneakyThrows
    public int sendUdpDataWithCallback(String vin, byte[] data, QuaririaCallback callback) {
        // Same checks and early return codes as sendUdpData; the difference is that the write
        // outcome is delivered to the caller's callback.
        if (data == null || data.length == 0) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，数据不合法");
            return 3000;
        }
        QuaririaException securityInitException = new SecurityInitChecker().checkSecurityInit().check(InitBusiness.getContext());
        if (securityInitException != null) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，未安全初始化");
            return securityInitException.getErrorCode();
        }
        if (!BusinessRegistry.getInstance().get(vin).isConnected()) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，车辆未连接");
            return 4006;
        }

        Object helper;
        try {
            Class<?> helperClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Constructor<?> helperConstructor = helperClass.getDeclaredConstructor();
            helper = helperConstructor.newInstance();
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        Context context = InitBusiness.getContext();
        if (context == null) {
            context = ContextCache.getInstance().getContext();
        }
        try {
            Class<?> checkerClass = (Class<?>) ClassLoaderHelper.lookupClass((char) 0, 478, 26);
            Method checkMethod = checkerClass.getMethod("O00000o", new Class[]{Context.class, SecurityChecker.SecurityCheckCallback.class});
            checkMethod.invoke(helper, new Object[]{context, null});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause) {
                throw cause;
            }
            throw e;
        }
        BleUDPPlaintextRequest request = new BleUDPPlaintextRequest();
        request.setData(data);

        LogUtils.i(this, "发送明文数据：" + ByteTools.hexBytes2String(data));
        BleClient bleClient = (BleClient) BleSessionMultiton.getInstance().get(vin);
        Multiton dispatcher = BleBroadcastDispatcher.getInstance();
        AuthSession bleDevice = null;
        if (!TextUtils.isEmpty(vin)) {
            bleDevice = ((BleBizConnector) dispatcher.get(vin)).getBleDevice();
        }
        // A fresh write callback per call, capturing this call's QuaririaCallback.
        bleClient.sendRequest(bleDevice, request, new BleWriteCallback() {
            // Calls onSuccess on every reported write success, without comparing current against
            // total.
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // 明文数据写成功，回调
                callback.onSuccess();
            }

            @Override
            public void onWriteFailure(BleWriteFailure error) {
                LogUtils.i(this, "发送明文数据失败:" + error.getCode() + ":" + error.getDescription());
                // Every write failure maps to error code 1; the BLE failure code and description
                // appear only in the log.
                QuaririaException quaririaException = new QuaririaException(1);
                // 明文数据写失败，回调
                callback.onError(quaririaException);
            }
        }, receiveListener);
        // As in sendUdpData, 0 means the request was submitted, with the actual outcome arriving
        // later through the callback.
        return 0;
    }
}
