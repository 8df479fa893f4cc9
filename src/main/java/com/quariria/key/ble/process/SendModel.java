/*
 * Tracks one outgoing request until its reply is handled: the protocol to send, the class its
 * reply parses into, the callback to notify, the channel, the target and the packets it was split
 * into. State changes go through setState. Any state at or above STATE_RECEIVING refreshes the
 * activity time that isTimedOut compares against.
 */
package com.quariria.key.ble.process;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKDate;

import java.util.ArrayList;

public final class SendModel {
    /**
     * Starts at 0, below both named states, so the timeout clock runs from construction until the
     * first setState with 30 or more.
     */
    private int state = 0;
    /**
     * Fixed at construction and read only by describe.
     */
    private long enqueueTime = System.currentTimeMillis();
    private long lastActiveTime = System.currentTimeMillis();

    IBaseProtocol sendProtocol;    //要发送的蓝牙协议
    Class<? extends IBaseProtocol> receiveProtocolClass;
    BleService service;
    BleWriteCallback channel;
    byte channelId = 0;
    AuthSession target;
    ReceiveCallback callback;
    boolean done = false;
    ArrayList<SendModel.Packet> packets = new ArrayList<>();

    static final int STATE_RECEIVING = 30;        //等待返回状态
    static final int STATE_RECEIVED = 40;       //接收完毕状态

    final int getState() {
        return state;
    }

    final void setState(int state) {
        this.state = state;
        if (this.state >= STATE_RECEIVING) {
            this.lastActiveTime = System.currentTimeMillis();
        }
    }

    // 60s超时
    final boolean isTimedOut() {
        // True once more than 60,000 ms pass without activity: a request last set receiving at 10
        // s counts as timed out after 70 s.
        return (System.currentTimeMillis() - lastActiveTime) > 60 * 1000;
    }

    //打印调试信息
    public final String describe() {
        return "BleSendModel = \n" +
                "\u53d1\u5f80\u8bbe\u5907:" + (null == target ? "unknown" : target.getName()) + "\n" +
                "\u53d1\u9001\u6d88\u606f\u7c7b:" + (null == sendProtocol ? "unknown" : sendProtocol.getClass().getSimpleName()) + "\n" +
                "\u63a5\u53d7\u6d88\u606f\u7c7b:" + (null == receiveProtocolClass ? "unknown" : receiveProtocolClass.getSimpleName()) + "\n" +
                "\u63a5\u6536\u6d88\u606f\u7684\u901a\u9053ID:" + ByteTools.hexBytes2String(new byte[]{channelId}) + "\n" +
                "\u6d88\u606f\u53d1\u9001\u72b6\u6001:" + state + "\n" +
                "\u52a0\u5165\u961f\u5217\u65f6\u95f4:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", enqueueTime) + "\n" +
                "\u8981\u53d1\u9001\u5305\u7684\u4e2a\u6570:" + (null == packets ? 0 : packets.size());
    }

    /**
     * One chunk of the outgoing request with its bytes; sent starts false.
     */
    static final class Packet {
        boolean sent = false;
        BleWholeProtocol protocol;
        byte[] bytes;

        Packet(BleWholeProtocol protocol, byte[] bytes) {
            this.protocol = protocol;
            this.bytes = bytes;
        }
    }
}
