package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The phone's answer to the car's parking challenge: a counter, the answer code and the id and
 * serial of the challenge it answers.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x18)})
public class BleChallengeRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    byte msgCounter;
    @ProtocolField(index = 1)
    byte rpaResponse;
    @ProtocolField(index = 2)
    byte answerMsgId;
    @ProtocolField(index = 3)
    short answerSerialCode;

    public void setMsgCounter(byte msgCounter) {
        this.msgCounter = msgCounter;
    }

    public void setRpaResponse(byte rpaResponse) {
        this.rpaResponse = rpaResponse;
    }

    public void setAnswerMsgId(byte answerMsgId) {
        this.answerMsgId = answerMsgId;
    }

    public void setAnswerSerialCode(short answerSerialCode) {
        this.answerSerialCode = answerSerialCode;
    }
}
