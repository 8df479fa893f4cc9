/*
 * Packs requests for one vehicle into BLE packets, writes them and keeps each as a SendModel in a
 * shared record list. The four public send methods all forward to enqueue, which takes the next
 * serial, splits the request to the target's packet size, records it and starts writeNext. Each
 * packet's write success starts the next one; after the last packet, a check posted to a
 * main-thread handler hands the list to ResendChecker. getSendModel and disconnect read and empty
 * that same list.
 */
package com.quariria.key.ble.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.multi.business.core.BleService;

/**
 * Sends a car's messages over its GATT link: each message gets the next serial, is cut into
 * packets and written one packet after the other; it waits in the send record until its answer
 * (the reply class named by the request's @ProtocolInfo) comes back with the same serial, and the
 * resend checker drops what times out.
 */
public class BleClient {
    private static final int CHECK = 4112;
    private String vin;
    /**
     * Incremented before use, so the first message gets 1; after 32767 it wraps to -32768.
     */
    private short serial;
    private final SendRecordQueue records = new SendRecordQueue();
    /**
     * Main looper: resend checks run on the main thread, whatever thread the write callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK) {
                checker.checkSendRecords(records);
            }
        }
    };
    /**
     * Built after handler, which works because handleMessage reads checker only when a message
     * arrives, after construction has set it.
     */
    private final ResendChecker checker = new ResendChecker(handler);

    public void bind(String vin) {
        this.vin = vin;
    }

    /**
     * The link is gone: every message still waiting fails.
     */
    public void disconnect() {
        handler.removeMessages(CHECK);
        for (SendModel model : records.getSendModels()) {
            // Received records and those without a receive callback are skipped; the rest fail
            // with code 201.
            if (model.getState() != SendModel.STATE_RECEIVED && model.callback != null) {
                model.callback.onFail(new BleException(201));
            }
        }
        records.getSendModels().clear();
    }

    public SendModel getSendModel(short serial) {
        for (SendModel model : records.getSendModels()) {
            byte[] first = model.packets.isEmpty() ? null : model.packets.get(0).bytes;
            // Read big-endian and cast to short: bytes 0x80, 0x01 give -32767, matching a wrapped
            // serial, where the int 32769 would not. The first packet needs at least eight bytes.
            if (first != null && (short) (((first[6] & 0xff) << 8) | (first[7] & 0xff)) == serial) {
                return model;
            }
        }
        return null;
    }

    public void sendRequest(AuthSession target, IBaseProtocol request, BleWriteCallback writeCallback,
                            ReceiveCallback receiveCallback) {
        enqueue(target, request, writeCallback, receiveCallback);
    }

    public void send(AuthSession target, IBaseProtocol request, BleWriteCallback writeCallback,
                     ReceiveCallback receiveCallback) {
        enqueue(target, request, writeCallback, receiveCallback);
    }

    public void send(AuthSession target, IBaseProtocol request, ReceiveCallback receiveCallback,
                     BleWriteCallback writeCallback) {
        enqueue(target, request, writeCallback, receiveCallback);
    }

    public void writeCommand(AuthSession target, IBaseProtocol request, BleWriteCallback writeCallback,
                             ReceiveCallback receiveCallback) {
        enqueue(target, request, writeCallback, receiveCallback);
    }

    /**
     * Synchronized, so one call's serial increment and record add never interleave with another
     * call's.
     */
    private synchronized void enqueue(AuthSession target, IBaseProtocol request, BleWriteCallback writeCallback,
                                      ReceiveCallback receiveCallback) {
        // Nothing is packed or recorded and no serial is used; only the write callback hears of
        // it, with code 105.
        if (target == null || request == null) {
            if (writeCallback != null) {
                writeCallback.onWriteFailure(new BleWriteFailure(105, "no device for " + vin));
            }
            return;
        }
        final SendModel model = new SendModel();
        model.sendProtocol = request;
        ProtocolInfo info = request.getClass().getAnnotation(ProtocolInfo.class);
        model.receiveProtocolClass = info == null ? null : info.protocol();
        model.service = BleService.VEHICLE;
        model.channel = writeCallback;
        model.target = target;
        model.callback = receiveCallback;
        serial++;
        for (byte[] bytes : BleWholeProtocol.toPackets(request, serial, serial, (byte) 0, (byte) 0,
                BleManager.getInstance().getPacketSize(target))) {
            model.packets.add(new SendModel.Packet(null, bytes));
        }
        // The resend manager's runnable calls writeNext, which writes only packets not yet marked
        // sent.
        if (request instanceof IResendProtocol && ((IResendProtocol) request).getResendManager() != null) {
            ((IResendProtocol) request).getResendManager().setSender(new Runnable() {
                @Override
                public void run() {
                    writeNext(model);
                }
            });
        }
        // Recorded before the first write, so getSendModel can find it as soon as the first packet
        // is out.
        records.getSendModels().add(model);
        writeNext(model);
    }

    private void writeNext(final SendModel model) {
        SendModel.Packet next = null;
        int index = 0;
        for (SendModel.Packet packet : model.packets) {
            // 1-based position: with three packets and the first already sent, current ends as 2.
            index++;
            if (!packet.sent) {
                next = packet;
                break;
            }
        }
        if (next == null) {
            return;
        }
        final SendModel.Packet packet = next;
        final int current = index;
        BleManager.getInstance().write(model.target, packet.bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int ignored, int total, byte[] justWrite) {
                packet.sent = true;
                // Reports its own position and count, not the manager's: the second of three
                // packets gives 2 of 3.
                if (model.channel != null) {
                    model.channel.onWriteSuccess(current, model.packets.size(), justWrite);
                }
                // Equal to the size only for the last packet; earlier packets chain the next
                // write.
                if (current < model.packets.size()) {
                    writeNext(model);
                } else if (model.getState() < SendModel.STATE_RECEIVING) {
                    model.setState(10);
                    // Removing first leaves one pending check, pushed back to 500 ms after the
                    // latest finished message.
                    handler.removeMessages(CHECK);
                    handler.sendEmptyMessageDelayed(CHECK, 500L);
                }
            }

            @Override
            public void onWriteFailure(BleWriteFailure exception) {
                LogUtils.e("BleClient", "write failed: " + exception);
                // The record stays in the list; later packets aren't written from this callback.
                model.setState(50);
                if (model.channel != null) {
                    model.channel.onWriteFailure(exception);
                }
            }
        });
    }
}
