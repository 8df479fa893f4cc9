/*
 * Acts as the per-VIN front for valet parking, forwarding API calls and incoming vehicle data to a
 * lazily created AvpRealBusiness. That object lasts for one parking session. When it reports
 * onParkingReset, the reference is dropped, and the next forwarding call builds a fresh one with
 * the current listener. A disconnect notice is passed on only while a session object exists, so a
 * disconnect never creates one.
 */
package com.quariria.key.park.internal.avp;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.avp.listener.QuaririaAvpListener;
import com.quariria.key.park.internal.avp.parking.AvpRealBusiness;
import com.quariria.key.tools.ByteTools;

public class AvpBusiness implements AvpRealBusiness.Callback {

    private final String vin;

    /**
     * Null before first use and again after onParkingReset.
     */
    private AvpRealBusiness realBusiness;

    /**
     * Kept here so that it can be handed to each newly created real business.
     */
    private QuaririaAvpListener listener;

    public AvpBusiness(String vin) {
        this.vin = vin;
    }

    /**
     * Takes effect when the next real business is created. An existing one is not updated here.
     */
    public void setAvpListener(QuaririaAvpListener listener) {
        this.listener = listener;
    }

    private AvpRealBusiness getRealBusiness() {
        if (realBusiness == null) {
            // Passes itself as the callback, so the session's onParkingReset comes back to this
            // object.
            realBusiness = new AvpRealBusiness(vin, this);
            realBusiness.setAvpListener(listener);
        }
        return realBusiness;
    }

    /**
     * Receiving route data creates a session object if none exists yet.
     */
    public void onReceiveParkingRoute(byte[] routeData) {
        LogUtils.i(this, "enter receive parking route, the path is " + ByteTools.hexBytes2String(routeData));

        getRealBusiness().onReceiveParkingRoute(routeData);
    }

    public void onReceiveVehicleChallengeInfo(int subVersion, int cmd, byte[] challengeData) {

        getRealBusiness().onReceiveVehicleChallengeInfo(subVersion, cmd, challengeData);
    }

    public void onReceiveParkingInfo(byte[] parkingInfoData) {

        getRealBusiness().onReceiveParkingInfo(parkingInfoData);
    }

    public void awakeParking(QuaririaAvpApiCallback apiCallback) {
        getRealBusiness().awakeParking(apiCallback);
    }

    public AvpResponse getPath() {
        return getRealBusiness().getPath();
    }

    public boolean selectPath(int pathId) {
        return getRealBusiness().selectPath(pathId);
    }


    public boolean startParking() {

        return getRealBusiness().startParking();
    }

    public boolean pauseParking() {

        return getRealBusiness().pauseParking();
    }


    public boolean cancelParking() {

        return getRealBusiness().cancelParking();

    }

    @Override
    public void onParkingReset() {

        LogUtils.i("this", "now finish parking");

        // Dropping the reference ends the session. The next forwarding call creates a new object,
        // which its base constructor puts in the initial state.
        realBusiness = null;

    }

    public void onVehicleDisConnected() {
        // Reads the field directly rather than going through getRealBusiness, so a disconnect with
        // no active session does not create one.
        if (realBusiness != null) {
            LogUtils.i(this, "receive disconnect when avp");
            realBusiness.onReceiveDisconnect();
        }
    }
}
