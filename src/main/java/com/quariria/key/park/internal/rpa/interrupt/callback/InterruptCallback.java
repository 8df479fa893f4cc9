package com.quariria.key.park.internal.rpa.interrupt.callback;

/**
 * An interrupt's code as it changes (0: the interrupt is over).
 */
public class InterruptCallback {
    public void onResult(int errCode) {
    }
}
