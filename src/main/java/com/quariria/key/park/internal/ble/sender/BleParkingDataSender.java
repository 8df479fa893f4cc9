/*
 * Sends parking requests to one vehicle's BLE client one at a time. send wraps each request and
 * its callbacks in a ParkingSendModel, queues it FIFO and calls preSend, which sends only when
 * nothing is in flight. realSend marks the model as in flight and passes wrapping callbacks to the
 * BleClient found by VIN. The first callback that fires for the in-flight model frees the slot and
 * sends the next queued request. Later callbacks for that model are still forwarded to the caller
 * but do not advance the queue.
 */
package com.quariria.key.park.internal.ble.sender;

import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * @描述 Ble 的 Rpa 泊车发送器
 */
public class BleParkingDataSender {
    /**
     * Key for both the BLE session lookup and the broadcast dispatcher lookup.
     */
    private final String connectVin;
    /** 是否份发送状态 */
    private boolean isSendingState;
    /** 待发送队列 */
    private final Queue<ParkingSendModel<?>> sendQueue;
    /** 当前正在发送的请求 */
    private ParkingSendModel<?> inFlightModel;

    /**
     * 构造
     * @param connectVin 连接的 vin
     */
    public BleParkingDataSender(String connectVin) {
        this.connectVin = connectVin;
        this.isSendingState = false;
        // The initial capacity of 5 grows as needed. ArrayDeque rejects null elements, but send
        // always adds a new model.
        this.sendQueue = new ArrayDeque<>(5);
    }

    /**
     * 重置发送者状态，在退出泊车上下文时调用
     */
    public void reset() {
        if (sendQueue != null) {
            this.sendQueue.clear();
        }
        // inFlightModel is left set. A request sent after reset therefore goes out at once and
        // replaces it, and a late callback from the earlier request then no longer matches in
        // finishSend.
        this.isSendingState = false;
    }

    private void preSend() {
        if (isSendingState) {
            LogUtils.v(this, "当前有数据正在发送");
            return;
        }

        // poll returns null when the queue is empty, which ends the chain of sends.
        ParkingSendModel<?> sendModel = sendQueue.poll();
        if (sendModel != null) {
            realSend(sendModel);
        }
    }

    private <T> void realSend(final ParkingSendModel<T> sendModel) {
        isSendingState = true;
        inFlightModel = sendModel;
        // The client is looked up on every send, so whatever session is registered for the VIN at
        // that moment is used.
        BleClient client = (BleClient) BleSessionMultiton.getInstance().get(connectVin);
        client.send(getConnectDevice(), sendModel.getRequest(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // The first of the four callbacks to fire frees the slot before the caller's
                // callback runs. The next queued request can therefore go out as soon as a write
                // succeeds, before any reply arrives.
                finishSend(sendModel);
                sendModel.getWriteCallback().onWriteSuccess(current, total, justWrite);
            }

            @Override
            public void onWriteFailure(BleWriteFailure exception) {
                // A write failure frees the slot the same way as a success, so one failed request
                // does not block the queue.
                finishSend(sendModel);
                sendModel.getWriteCallback().onWriteFailure(exception);
            }
        }, new ReceiveCallback<T>() {
            @Override
            public void onReceive(T data, BleWholeProtocol originPacket) {
                // This advances the queue only if no write callback for this model has already
                // done so.
                finishSend(sendModel);
                sendModel.getReceiveCallback().onReceive(data, originPacket);
            }

            @Override
            public void onFail(BleException exception) {
                finishSend(sendModel);
                sendModel.getReceiveCallback().onFail(exception);
            }
        });
    }


    /**
     * 发送结束，继续发送队列中的下一条数据
     */
    private void handleSendResult() {
        this.isSendingState = false;
        preSend();
    }

    /**
     * The check is by identity. For example, after A's write succeeds, B is sent and becomes in
     * flight. When A's reply then arrives, inFlightModel is B, so A's reply is only forwarded to
     * A's callback and B's slot stays held.
     */
    private void finishSend(ParkingSendModel<?> model) {
        if (inFlightModel == model) {
            inFlightModel = null;
            handleSendResult();
        }
    }

    /**
     * 泊车消息发送
     * @param protocol 发送的数据
     * @param writeCallback 写回调
     * @param receiverCallback 接收回调
     */
    public <T> void send(IBaseProtocol protocol, BleWriteCallback writeCallback,
                         ReceiveCallback<T> receiverCallback) {
        // T ties the receive callback's data type to the one BleClient delivers for this request.
        ParkingSendModel<T> sendModel = new ParkingSendModel<>();
        sendModel.setRequest(protocol);
        sendModel.setWriteCallback(writeCallback);
        sendModel.setReceiveCallback(receiverCallback);
        this.sendQueue.add(sendModel);
        preSend();
    }

    /**
     * Returns null when no connector is registered for the VIN. That null is passed to client.send
     * unchanged.
     */
    private AuthSession getConnectDevice() {
        return BleBroadcastDispatcher.getInstance().get(connectVin) != null
                ? ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(connectVin)).getBleDevice() : null;
    }

    /**
     * 泊车消息封装
     */
    public static class ParkingSendModel<T> {
        private IBaseProtocol request;
        private BleWriteCallback writeCallback;
        private ReceiveCallback<T> receiveCallback;

        public IBaseProtocol getRequest() {
            return request;
        }

        public void setRequest(IBaseProtocol request) {
            this.request = request;
        }

        public BleWriteCallback getWriteCallback() {
            return writeCallback;
        }

        public void setWriteCallback(BleWriteCallback writeCallback) {
            this.writeCallback = writeCallback;
        }

        public ReceiveCallback<T> getReceiveCallback() {
            return receiveCallback;
        }

        public void setReceiveCallback(ReceiveCallback<T> receiveCallback) {
            this.receiveCallback = receiveCallback;
        }
    }


}
