package com.quariria.key.components.implementation.dharma;

/**
 * Event ids of the SDK's log lines sent as analytics events.
 */
public final class DharmaEvents {
    public static final int LOG_EVENT_ID = 1998001;

    private DharmaEvents() {
    }
}
