/*
 * Sweeps the queue of sent BLE records on each call: entries without a protocol or in state 50 are
 * dropped, entries in states 40 and 30 are dropped once timed out, and resendable entries in state
 * 10 are retried, or failed once their budget is spent. The queue passed in is stored in a field.
 * After a non-empty sweep the Handler gets message 4112 again 500 ms later; an empty queue removes
 * pending 4112 messages instead.
 */
package com.quariria.key.ble.process;

import android.os.Handler;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.components.dependence.ble.exception.BleOperationException;
import com.quariria.key.components.dependence.exception.BleErrorMessages;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

import java.util.concurrent.CopyOnWriteArrayList;

class ResendChecker {
    /**
     * When null the sweep still runs, but nothing is scheduled or cancelled.
     */
    private Handler         handler;
    private SendRecordQueue sendRecord;

    ResendChecker(Handler handler) {
        this.handler = handler;
    }

    final void checkSendRecords(SendRecordQueue sendRecord) {
        if (sendRecord == null) {
            return;
        }
        this.sendRecord = sendRecord;
        // Taken once, so every retry interval in this pass is measured against the same instant.
        long time = System.currentTimeMillis();
        if ((this.sendRecord != null
                ? this.sendRecord.getSendModels()
                : new CopyOnWriteArrayList<SendModel>()).isEmpty()) {
            LogUtils.i(ResendChecker.class, "no send model, size is empty");
            if (handler != null) {
                handler.removeMessages(4112);
            }
            return;
        }
        // Counts entries not in state 40, only for the log line below.
        int w = 0;
        for (SendModel m : (this.sendRecord != null
                ? this.sendRecord.getSendModels()
                : new CopyOnWriteArrayList<SendModel>())) {
            if (m.getState() != 40) {
                w++;
            }
        }
        if (w > 0) {
            LogUtils.i(
                    ResendChecker.class,
                    DKString.format(
                            "there is %d items not receive final answer", w));
        }
        for (SendModel sendModel : (this.sendRecord != null
                ? this.sendRecord.getSendModels()
                : new CopyOnWriteArrayList<SendModel>())) {
            if (sendModel == null) {
                continue;
            }
            // Tested before any state so that the getClass call in the state-10 branch never sees
            // a null protocol.
            if (sendModel.sendProtocol == null) {
                (this.sendRecord != null
                        ? this.sendRecord.getSendModels()
                        : new CopyOnWriteArrayList<SendModel>())
                        .remove(
                                sendModel);
                continue;
            }
            // State 40 entries stay queued until isTimedOut is true, then leave without any
            // callback; state 30 below follows the same rule.
            if (40 == sendModel.getState()) {
                if (sendModel.isTimedOut()) {
                    (this.sendRecord != null
                            ? this.sendRecord.getSendModels()
                            : new CopyOnWriteArrayList<SendModel>())
                            .remove(
                                    sendModel);
                }
                continue;
            }
            if (50 == sendModel.getState()) {
                LogUtils.v(ResendChecker.class, "-----发送数据失败------" + sendModel.describe());
                (this.sendRecord != null
                        ? this.sendRecord.getSendModels()
                        : new CopyOnWriteArrayList<SendModel>())
                        .remove(
                                sendModel);
                continue;
            }
            if (30 == sendModel.getState()) {
                LogUtils.v(ResendChecker.class, "-----已接收，等待后续回应------");
                if (sendModel.isTimedOut()) {
                    (this.sendRecord != null
                            ? this.sendRecord.getSendModels()
                            : new CopyOnWriteArrayList<SendModel>())
                            .remove(
                                    sendModel);
                }
                continue;
            }
            // Only state 10 with an IResendProtocol is retried; any other state, or state 10
            // without that interface, is left in the queue.
            if (10 == sendModel.getState()
                    && IResendProtocol.class.isAssignableFrom(
                    sendModel.sendProtocol.getClass())) {
                BleResendManager resendManager = ((IResendProtocol) sendModel.sendProtocol)
                        .getResendManager();
                // An entry is due only when strictly more than getSpiltTime ms have passed and
                // getLevelCount is positive; e.g. last send 1000, split 300: at 1300 nothing
                // happens, and at 1400 it is due.
                if (resendManager != null
                        && time - resendManager.getLastSendTime() > resendManager.getSpiltTime()
                        && resendManager.getLevelCount() > 0) {
                    // With a spent budget the entry is removed and its channel, if set, gets a
                    // BleOperationException with code 100; e.g. max 3 and count 3 ends here, while
                    // count 2 goes on to the third send.
                    if (resendManager.getResendCount() >= resendManager.getMaxResendCount()) {
                        LogUtils.v(ResendChecker.class, "----超过重发次数---" + sendModel.describe());
                        (this.sendRecord != null
                                ? this.sendRecord.getSendModels()
                                : new CopyOnWriteArrayList<SendModel>())
                                .remove(
                                        sendModel);
                        if (sendModel.channel != null) {
                            sendModel.channel.onWriteFailure(
                                    new BleOperationException(
                                            100,
                                            BleErrorMessages.getErrorMessage(
                                                    100)));
                        }
                        continue;
                    }
                    // Logs the attempt number as count plus one, so count 0 logs attempt 1.
                    LogUtils.v(
                            ResendChecker.class,
                            String.format(
                                    "----准备重发数据,第 %d 次---",
                                    resendManager.getResendCount() + 1)
                                    + sendModel.describe());
                    if (this.sendRecord != null) {
                        this.sendRecord.prepareResend(sendModel);
                    }
                    resendManager.resend();
                }
            }
        }
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(4112, 500L);
    }
}
