/*
 * Sends one vehicle control command over BLE and turns the outcome into listener callbacks. send()
 * builds a plain or PKI request from the command's VIN and value. It arms a main-handler timeout
 * keyed by the command tag, then writes through the BLE client registered for that VIN. Write
 * failures, receive failures, responses and the timeout all read the shared command and listener
 * fields, so setCommand must be called before send. When raw data is enabled, or a response
 * arrives on a non-90 channel, the raw bytes go to onReceiveCommandRawData instead of the result
 * callbacks.
 */
package com.quariria.key.compat.stone.business.command;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.ResultCode;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BlePKIVehicleControlResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.ble.bean.send.BlePKIVehicleControlRequest;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.compat.stone.business.callback.VehicleSendCallback;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKDate;
import com.quariria.key.tools.MainHandler;

/**
 * Every callback path falls back to a freshly created VehicleSendCallback when no listener is set,
 * so a missing listener never causes a null dereference.
 */
public class VehicleCommandSender {

    private QuaririaVehicleCommand command;
    private VehicleSendCallback listener;
    /**
     * Chooses both the request type and which receive callback gets the reply.
     */
    private boolean usePki;

    /**
     * A successful write only logs and leaves the timeout armed, because completion is signalled
     * by the response or by the timeout.
     */
    private BleWriteCallback writeCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int write, int current, byte[] justWrite) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onWriteSuccess");
        }

        @Override
        public void onWriteFailure(BleWriteFailure exception) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onWriteFailure " + exception.toString());
            // Cancels the timer first so a failed write is not reported a second time as a
            // timeout.
            cancelTimeout();
            if (isRawDataEnabled()) {
                // In raw mode the listener gets null data with error 4006 and no onSendFail.
                notifyRawData(null, new QuaririaException(4006));
                return;
            }
            (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(4006));
        }
    };

    private ReceiveCallback<BleVehicleControlResponse> commandCallback = new ReceiveCallback<BleVehicleControlResponse>() {

        @Override
        public void onReceive(BleVehicleControlResponse data, BleWholeProtocol ble) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onReceive " + data.toString() + " , bean: " + command);
            onResponse(data, ble);
        }

        @Override
        public void onFail(BleException exception) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onFail " + exception.toString());
            cancelTimeout();

            if (isRawDataEnabled()) {
                notifyRawData(null, new QuaririaException(exception));
                return;
            }
            // Failure detail bytes 6 and 3 are both reported as error 5008; any other detail, or
            // none, wraps the original BleException.
            if (exception.getDetail() != null && (((byte) exception.getDetail()) == 6 || ((byte) exception.getDetail()) == 3)) {
                (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(5008));
            } else {
                (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(exception));
            }
        }
    };

    /**
     * Mirrors commandCallback for PKI responses, and both delegate to the shared onResponse.
     */
    private final ReceiveCallback<BlePKIVehicleControlResponse> pkiCommandCallback = new ReceiveCallback<BlePKIVehicleControlResponse>() {

        @Override
        public void onReceive(BlePKIVehicleControlResponse data, BleWholeProtocol ble) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onReceive " + data.toString() + " , bean: " + command);
            onResponse(data, ble);
        }

        @Override
        public void onFail(BleException exception) {
            LogUtils.i(VehicleCommandSender.class, "writeCmd onFail " + exception.toString());
            cancelTimeout();

            if (isRawDataEnabled()) {
                notifyRawData(null, new QuaririaException(exception));
                return;
            }
            if (exception.getDetail() != null && (((byte) exception.getDetail()) == 6 || ((byte) exception.getDetail()) == 3)) {
                (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(5008));
            } else {
                (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(exception));
            }
        }
    };

    /**
     * Posted by send() with the command tag as its token; it runs only if nothing cancels that tag
     * before the deadline.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(VehicleCommandSender.class, "车控超时 ： " + command);

            if (isRawDataEnabled()) {
                notifyRawData(null, new QuaririaException(3002));
                return;
            }
            // A response initialised from the command alone decides the report: result 4 gives
            // onExecuteFail, and any other result gives onSendFail, both with error 3002.
            int result = new QuaririaVehicleCommandResponse().init(command).getResult();
            if (result == 4) {
                (null == listener ? new VehicleSendCallback() : listener).onExecuteFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(3002));
            } else {
                (null == listener ? new VehicleSendCallback() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(3002));
            }
        }
    };

    public final VehicleCommandSender setCommand(QuaririaVehicleCommand command) {
        this.command = command;
        return this;
    }

    public final VehicleCommandSender setListener(VehicleSendCallback listener) {
        this.listener = listener;
        return this;
    }

    public final VehicleCommandSender setUsePki(boolean usePki) {
        this.usePki = usePki;
        return this;
    }

    /**
     * Throws IllegalArgumentException without a command; the listener and PKI flag may stay at
     * their defaults.
     */
    public final void send() {
        if (null == command)
            throw new IllegalArgumentException("You must set one command");
        IBaseProtocol bleBean = new BleVehicleControlRequest(command.getVin(), command.getValue());
        if (usePki) {
            // The plain request built above is replaced, so only one request is ever written.
            bleBean = new BlePKIVehicleControlRequest(command.getVin(), command.getValue());
        }
        // Clears any timer still pending under the same tag before arming a new one.
        cancelTimeout();

        byte commandTag = command.getCommandTag();
        int timeout = command.getTimeout();
        // A timeout of zero or less arms no timer, so the command can only end through a write
        // failure or a response.
        if (timeout > 0) {
            long now = SystemClock.uptimeMillis();
            // The timeout is in seconds, e.g. 10 gives a deadline 10000 ms after the current
            // uptime, the clock that postAtTime uses.
            long runTime = now + timeout * 1000;
            MainHandler.getInstance().postAtTime(timeoutTask, commandTag, runTime);
            LogUtils.i(VehicleCommandSender.class,
                    "启动超时监听:",
                    "命令tag:" + commandTag,
                    "当前时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", runTime - timeout * 1000),
                    "回调时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", runTime));
        }

        // Only the receive callback differs between the two branches; an empty VIN passes a null
        // device to writeCommand.
        if (usePki) {

            ((BleClient)BleSessionMultiton.getInstance().get(command.getVin())).writeCommand(
                    TextUtils.isEmpty(command.getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(command.getVin())).getBleDevice(),
                    bleBean,
                    writeCallback,
                    pkiCommandCallback
            );
        } else {

            ((BleClient)BleSessionMultiton.getInstance().get(command.getVin())).writeCommand(
                    TextUtils.isEmpty(command.getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(command.getVin())).getBleDevice(),
                    bleBean,
                    writeCallback,
                    commandCallback
            );
        }
    }

    /**
     * Removes every callback and message posted under this tag, which is how the pending
     * timeoutTask is dropped.
     */
    private void cancelTimeout() {
        byte commandTag = command.getCommandTag();
        LogUtils.d(VehicleCommandSender.class, "尝试移除车控指令的超时回调", Byte.toString(commandTag));
        //根据tag值来移除
        MainHandler.getInstance().removeCallbacksAndMessages(commandTag);
    }


    /**
     * Returns true only for a non-null packet whose message id is not the 90 channel; a null
     * packet counts as the 90 channel.
     */
    private static boolean isNon90Channel(BleWholeProtocol pack) {
        if (null != pack && !pack.is90MsgId()) {
            LogUtils.v("CommandSender","非90通道返回车控结果数据");
            return true;
        }
        return false;
    }

    /**
     * Asks the listener about this VIN first, then about the app-wide setting; either one enables
     * raw mode.
     */
    private boolean isRawDataEnabled() {
        if ((null == listener ? new VehicleSendCallback() : listener).isEnableCommandRawDataReturn(command.getVin())) {
            LogUtils.v("CommandSender","App要求走裸数据通道");
            return true;
        }

        if ((null == listener ? new VehicleSendCallback() : listener).isEnableCommandRawDataReturn()) {
            LogUtils.v("CommandSender","App要求走裸数据通道");
            return true;
        }

        return false;
    }

    /**
     * Calls both the overload without the VIN and the overload with it, so a listener can
     * implement either.
     */
    private void notifyRawData(byte[] data, QuaririaException exception) {
        (null == listener ? new VehicleSendCallback() : listener).onReceiveCommandRawData(data, exception);

        (null == listener ? new VehicleSendCallback() : listener).onReceiveCommandRawData(command.getVin(), data, exception);
    }



    private void onResponse(BleBaseResponse data, BleWholeProtocol protocol) {
        // These defaults stay in place when the response is neither of the two known types.
        byte[] rawData = new byte[0];
        byte result = 0;
        byte reason = 0;
        if (data instanceof BlePKIVehicleControlResponse) {
            result = data.getResult();
            reason = ((BlePKIVehicleControlResponse) data).getReason();
            rawData = ((BlePKIVehicleControlResponse) data).getData();
        } else if (data instanceof BleVehicleControlResponse) {
            result = data.getResult();
            reason = ((BleVehicleControlResponse) data).getReason();
            rawData = ((BleVehicleControlResponse) data).getData();
        }
        // On the raw path the timer is cancelled whatever the result, and none of the result
        // callbacks run.
        if (isNon90Channel(protocol) || isRawDataEnabled()) {
            cancelTimeout();
            notifyRawData(rawData, null);
            return;
        }

        byte statusCode = data.getResult();
        LogUtils.i(VehicleCommandSender.class, "返回状态:" + ResultCode.VehicleCommandResult.getStatusStr(statusCode) , "对应车控指令:" + command);

        // For example, result 0x05 and reason 0x00 are logged as their hex strings followed by the
        // full payload.
        String msg = "result: " + ByteTools.hexBytes2String(new byte[]{result}) +
                ",reason:" + ByteTools.hexBytes2String(new byte[]{reason}) +
                ",";
        msg += (" 完整数据： " + ByteTools.hexBytes2String(rawData));
        LogUtils.i(VehicleCommandSender.class, "车控指令返回结果" + msg);

        // Results 0, 1, 2, 3 and 5 end the command. Results 4 and 6 leave the timer armed, since
        // another response is still expected.
        if (data.getResult() == 0 || 1 == data.getResult()
                || 2 == data.getResult()
                || 3 == data.getResult()
                || 5 == data.getResult()) {
            // 收到这些结果后不再需要超时回调
            cancelTimeout();
        }

        QuaririaVehicleCommandResponse response = new QuaririaVehicleCommandResponse().init(command);
        response.setResult(result);
        response.setReason(reason);
        // Used only for the final log line; the success, sent and executing cases set it to 0.
        int errorCode = 5007;
        switch (result) {
            case 0:
            case 1:
            // Results 0, 1 and 5 count as executed successfully.
            case 5:
                (null == listener ? new VehicleSendCallback() : listener).onExecuteSuccess(response);
                LogUtils.i(VehicleCommandSender.class, "车控成功 ：" + command);
                errorCode = 0;
                break;
            // Result 4 means the command was delivered but has not finished, so the timeout stays
            // pending.
            case 4:
                (null == listener ? new VehicleSendCallback() : listener).onSendSuccess(response);
                errorCode = 0;
                break;
            // Result 6 reports progress and also keeps the timeout pending.
            case 6:
                (null == listener ? new VehicleSendCallback() : listener).onExecuting(response);
                errorCode = 0;
                break;
            // Any other result, including 2 and 3 which were cancelled above, fails with 5007 and
            // a fixed message.
            default:
                cancelTimeout();
                QuaririaException e = new QuaririaException(5007);
                e.setErrorMsg("车控指令执行失败");
                (null == listener ? new VehicleSendCallback() : listener).onExecuteFail(response, e);
                break;
        }
        LogUtils.i(VehicleCommandSender.class,
                "车控结果: " + result
                        + ", errCode : " + errorCode
                        + ", reason : " + reason
                        + ", description : " + QuaririaErrorCode.getErrorCodeDes(errorCode)
        );
    }
}
