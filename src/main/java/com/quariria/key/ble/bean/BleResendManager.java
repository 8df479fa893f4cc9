package com.quariria.key.ble.bean;

/**
 * When and how often a message is sent again: every spiltTime ms while levelCount is positive,
 * at most maxResendCount times. The client sets what a resend does.
 */
public class BleResendManager {
    private final long spiltTime;
    private final int levelCount;
    private final int maxResendCount;
    private int resendCount;
    private long lastSendTime = System.currentTimeMillis();
    private Runnable sender;

    public BleResendManager(long spiltTime, int levelCount, int maxResendCount) {
        this.spiltTime = spiltTime;
        this.levelCount = levelCount;
        this.maxResendCount = maxResendCount;
    }

    public void setSender(Runnable sender) {
        this.sender = sender;
    }

    public void resend() {
        resendCount++;
        lastSendTime = System.currentTimeMillis();
        if (sender != null) {
            sender.run();
        }
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public long getSpiltTime() {
        return spiltTime;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int getMaxResendCount() {
        return maxResendCount;
    }

    public int getResendCount() {
        return resendCount;
    }
}
