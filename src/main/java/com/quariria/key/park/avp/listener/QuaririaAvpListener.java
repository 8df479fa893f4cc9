package com.quariria.key.park.avp.listener;

import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpParkingInfo;

/**
 * Valet parking events, on the main thread; a host overrides those it shows.
 */
public class QuaririaAvpListener {
    public void onSelfCheckResult(AvpResponse response) {
    }

    public void onParkingPause(AvpResponse response) {
    }

    public void onParkingResume() {
    }

    public void onParkingStop(AvpResponse response) {
    }

    public void onArriveAtParkingSpace() {
    }

    public void onParkingComplete(AvpResponse response) {
    }

    public void onReceiveParkingInfo(AvpParkingInfo avpParkingInfo) {
    }
}
