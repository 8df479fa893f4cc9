/*
 * Holds twelve one-byte fields, indices 0 to 11 in declaration order, for message type 0x17, whose
 * @ProtocolInfo sets no protocol attribute. Each setter except setBeatHeart takes an int and
 * narrows it to a byte, so only the low eight bits reach the field; setBeatHeart takes a byte as
 * is.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The phone's side of remote parking, sent over and over while it parks: its check request,
 * device status, the buttons and the gesture, the battery, the direction, a failure reason, the
 * heartbeat and a counter. The car answers with its parking status pushes.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x17)})
public class BleParkDataSyncRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    byte rpaCheckRequest;
    @ProtocolField(index = 1)
    byte rpaDeviceStatus;
    @ProtocolField(index = 2)
    byte cancelBtnStatus;
    @ProtocolField(index = 3)
    byte cancelBtnStatusValid;
    @ProtocolField(index = 4)
    byte rpaBtnStatus;
    @ProtocolField(index = 5)
    byte rpaBtnStatusValid;
    @ProtocolField(index = 6)
    byte initGestureStatus;
    @ProtocolField(index = 7)
    byte batteryCapacity;
    @ProtocolField(index = 8)
    byte direction;
    @ProtocolField(index = 9)
    byte rpaFailureReason;
    @ProtocolField(index = 10)
    byte beatHeart;
    @ProtocolField(index = 11)
    byte msgCounter;

    // The cast keeps the low 8 bits: 1 stays 1, 255 becomes -1 (bits 0xFF), and 256 becomes 0.
    public void setRpaCheckRequest(int rpaCheckRequest) {
        this.rpaCheckRequest = (byte) rpaCheckRequest;
    }

    public void setRpaDeviceStatus(int rpaDeviceStatus) {
        this.rpaDeviceStatus = (byte) rpaDeviceStatus;
    }

    public void setCancelBtnStatus(int cancelBtnStatus) {
        this.cancelBtnStatus = (byte) cancelBtnStatus;
    }

    public void setCancelBtnStatusValid(int cancelBtnStatusValid) {
        this.cancelBtnStatusValid = (byte) cancelBtnStatusValid;
    }

    public void setRpaBtnStatus(int rpaBtnStatus) {
        this.rpaBtnStatus = (byte) rpaBtnStatus;
    }

    public void setRpaBtnStatusValid(int rpaBtnStatusValid) {
        this.rpaBtnStatusValid = (byte) rpaBtnStatusValid;
    }

    public void setInitGestureStatus(int initGestureStatus) {
        this.initGestureStatus = (byte) initGestureStatus;
    }

    // A battery value above 127 is stored negative; for example 200 becomes -56, with the same bit
    // pattern 0xC8.
    public void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = (byte) batteryCapacity;
    }

    public void setDirection(int direction) {
        this.direction = (byte) direction;
    }

    public void setRpaFailureReason(int rpaFailureReason) {
        this.rpaFailureReason = (byte) rpaFailureReason;
    }

    // No narrowing here; the caller passes the byte itself.
    public void setBeatHeart(byte beatHeart) {
        this.beatHeart = beatHeart;
    }

    // A counter the caller keeps increasing wraps here every 256 steps: 256 is stored as 0 and 257
    // as 1.
    public void setMsgCounter(int msgCounter) {
        this.msgCounter = (byte) msgCounter;
    }
}
