package com.quariria.key.compat.stone.business.state;

/**
 * A step that waits for the car: its state id (1400 multi-BLE calibration), which also ends it,
 * and what runs when no answer comes in time.
 */
public class StoneTask {
    private TimeoutCallback timeoutCallback;
    private int timeout;

    public interface TimeoutCallback {
        void onTimeout();
    }

    public StoneTask setTimeoutCallback(TimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
        return this;
    }

    public StoneTask setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public StoneTask build() {
        return this;
    }

    int getTimeout() {
        return timeout;
    }

    TimeoutCallback getTimeoutCallback() {
        return timeoutCallback;
    }
}
