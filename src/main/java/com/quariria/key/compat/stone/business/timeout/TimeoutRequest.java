package com.quariria.key.compat.stone.business.timeout;

import com.quariria.key.config.vehiclecommand.CommandTool;

/**
 * A command waiting for its answer: its listener hears when the command's time-out (in seconds,
 * CommandTool's for the command) passes first.
 */
public class TimeoutRequest {

    public interface OnTimeoutListener {
        void onTimeout();
    }

    private OnTimeoutListener listener;
    private int command;
    private int timeoutSeconds;

    public TimeoutRequest setTimeoutListener(OnTimeoutListener listener) {
        this.listener = listener;
        return this;
    }

    public TimeoutRequest setCommand(int command) {
        this.command = command;
        return this;
    }

    public TimeoutRequest build() {
        timeoutSeconds = CommandTool.getTimeout(command);
        return this;
    }

    int getCommand() {
        return command;
    }

    long getTimeoutMillis() {
        return timeoutSeconds * 1000L;
    }

    OnTimeoutListener getListener() {
        return listener;
    }
}
