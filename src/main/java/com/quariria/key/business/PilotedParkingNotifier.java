/*
 * Posted to the main thread by onReceivePilotedParking. It delivers the same piloted-parking bytes
 * to the global listener twice: first through the vin-less overload, then with the vin.
 */
package com.quariria.key.business;

import com.quariria.key.global.ConnectGlobalDelegate;

final class PilotedParkingNotifier implements Runnable {
    private byte[] data;
    private String vin;

    PilotedParkingNotifier(byte[] data, String vin) {
        this.data = data;
        this.vin = vin;
    }

    @Override
    public final void run() {
        ConnectGlobalDelegate.getInstance().getListener().onReceivePilotedParking(this.data);
        ConnectGlobalDelegate.getInstance().getListener().onReceivePilotedParking(this.vin, this.data);
    }
}
