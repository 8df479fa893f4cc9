/*
 * Sends a single park-out command to the vehicle identified by a vin and blocks the calling thread
 * until a result is recorded. execute checks the vin's connector, clears parkOutDone, starts a
 * thread that sends the command from getParkingOutCommand with commandListener, then waits on
 * parkOutMutex. Every listener callback goes through handleCommandResult, which turns the response
 * into an error code and passes it to onReceiveParkOutResult. That method fills parkOutResult,
 * sets parkOutDone and wakes the waiter. parkOutResult is one instance held by this object, so
 * every call overwrites and returns the same object.
 */
package com.quariria.key.park.internal.rpa.parkout.command;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.compat.stone.business.callback.VehicleSendCallback;
import com.quariria.key.compat.stone.business.command.VehicleCommandSender;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkException;
import com.quariria.key.park.internal.rpa.parkout.command.result.ParkOutResult;

/**
 * 泊出指令发送模块
 */
public class ParkOutCommand {

    /**
     * 泊出指令执行结果监听
     */
    private final VehicleSendCallback commandListener = new VehicleSendCallback() {
        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
            super.onExecuteSuccess(response);
            handleCommandResult(true, response, QuaririaParkException.toQuaririaException(0));
        }

        // Execution failures and send failures share one path: both pass the callback's exception,
        // which handleCommandResult may replace with a more specific code.
        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException quaririaException) {
            super.onExecuteFail(response, quaririaException);
            handleCommandResult(false, response, quaririaException);
        }

        @Override
        public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException quaririaException) {
            super.onSendFail(response, quaririaException);
            handleCommandResult(false, response, quaririaException);
        }
    };

    /**
     * 泊车命令执行返回结果
     */
    private final ParkOutResult parkOutResult = new ParkOutResult();

    /**
     * 泊车返回锁
     */
    private final Object parkOutMutex = new Object();

    /**
     * 泊车结果是否已返回，受parkOutMutex保护
     */
    private boolean parkOutDone;

    /**
     * 执行泊出指令，同步等待结果
     * @param vin vin码
     * @return 泊车命令执行返回结果
     */
    public ParkOutResult execute(final String vin) {
        // When the connector reports not connected, no command is sent: the result gets code 4006
        // and an empty response and is returned at once.
        if (!((VehicleConnector) BusinessRegistry.getConnectors().get(vin)).isConnected()) {
            parkOutResult.setErrorCode(4006);
            parkOutResult.setResponse(new QuaririaVehicleCommandResponse());
            return parkOutResult;
        }
        // The flag is cleared before the sender thread starts; clearing it afterwards could erase
        // a result that arrived first and leave the wait below blocked for good.
        synchronized (parkOutMutex) {
            parkOutDone = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new VehicleCommandSender()
                        .setCommand(getParkingOutCommand(vin))
                        .setListener(commandListener)
                        .send();
            }
        }).start();

        synchronized (parkOutMutex) {
            try {
                // Looping on the flag covers two cases: a result that came before the wait, in
                // which case no wait happens, and a wakeup without a result.
                while (!parkOutDone) {
                    parkOutMutex.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt the result is recorded as 10020; the nested synchronized block in
                // onReceiveParkOutResult re-enters the mutex this thread already holds.
                onReceiveParkOutResult(10020, new QuaririaVehicleCommandResponse());
            }
        }
        return parkOutResult;
    }

    /**
     * 接收到泊出命令结果
     * @param resultCode 错误码
     * @param response 命令执行返回结果
     */
    private void onReceiveParkOutResult(int resultCode, QuaririaVehicleCommandResponse response) {
        // The result fields are written before the flag is set under the mutex. The waiter reads
        // parkOutResult only after reacquiring the mutex, so it sees them.
        parkOutResult.setErrorCode(resultCode);
        parkOutResult.setResponse(response);
        synchronized (parkOutMutex) {
            parkOutDone = true;
            parkOutMutex.notifyAll();
        }
    }

    /**
     * 处理泊出命令返回结果
     * @param isSuccess 是否成功
     * @param response 命令执行返回结果
     * @param quaririaException 原始javasdk的异常
     */
    private void handleCommandResult(final boolean isSuccess, final QuaririaVehicleCommandResponse response, QuaririaException quaririaException) {
        LogUtils.i(ParkOutCommand.this, "泊出指令执行结果：" + isSuccess);
        // Result and reason are read even on success, so response must be non-null for every
        // callback.
        final int resultType = response.getResult();
        final int reason = response.getReason();
        if (isSuccess) {
            onReceiveParkOutResult(0, response);
        } else {
            // Only failures are mapped. Example: result 2 with reason 4 gives 10024; result 3 with
            // reason 4 gives 10021, and with any other reason gives 10020. Any other result, or a
            // result-2 reason not listed, keeps the exception passed in by the callback and
            // reports its error code.
            switch (resultType) {
                case 2:
                    if (reason == 2) {
                        quaririaException = QuaririaParkException.toQuaririaException(10022);
                    } else if (reason == 3) {
                        quaririaException = QuaririaParkException.toQuaririaException(10029);
                    } else if (reason == 4) {
                        quaririaException = QuaririaParkException.toQuaririaException(10024);
                    } else if (reason == 5) {
                        quaririaException = QuaririaParkException.toQuaririaException(10031);
                    } else if (reason == 6) {
                        quaririaException = QuaririaParkException.toQuaririaException(10030);
                    } else if (reason == 9) {
                        quaririaException = QuaririaParkException.toQuaririaException(10023);
                    } else if (reason == 10) {
                        quaririaException = QuaririaParkException.toQuaririaException(10025);
                    } else if (reason == 11) {
                        quaririaException = QuaririaParkException.toQuaririaException(10026);
                    } else if (reason == 12) {
                        quaririaException = QuaririaParkException.toQuaririaException(10027);
                    } else if (reason == 13) {
                        quaririaException = QuaririaParkException.toQuaririaException(10028);
                    }
                    break;
                case 3:
                    if (reason == 4) {
                        quaririaException = QuaririaParkException.toQuaririaException(10021);
                    } else {
                        quaririaException = QuaririaParkException.toQuaririaException(10020);
                    }
                    break;
                default:
                    break;
            }
            onReceiveParkOutResult(quaririaException.getErrorCode(), response);
        }
    }

    /**
     * Builds the command for the vin with a fixed three-byte payload and a timeout value of 30 in
     * the builder's units.
     */
    private QuaririaVehicleCommand getParkingOutCommand(String vin) {
        return new QuaririaVehicleCommand.Builder()
                .setVin(vin)
                .initWithData(new byte[]{0x25, 0x01, 0x01})
                .setTimeout(30)
                .create();
    }
}
