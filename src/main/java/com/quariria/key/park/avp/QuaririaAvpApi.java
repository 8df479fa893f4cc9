/*
 * Public entry point for automated valet parking on one vehicle. The constructor finds the
 * AvpBusiness that ParkingBleManager holds for the vehicle's VIN, or creates and registers one. As
 * a result, API instances for the same VIN share one business object, together with its listener
 * and parking state. Each method forwards to that object and returns its result unchanged.
 */
package com.quariria.key.park.avp;

import android.support.annotation.Keep;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.avp.listener.QuaririaAvpListener;
import com.quariria.key.park.internal.avp.AvpBusiness;
import com.quariria.key.park.internal.ble.ParkingBleManager;

@Keep
public class QuaririaAvpApi {

    private AvpBusiness avpBusiness;

    public QuaririaAvpApi(QuaririaVehicleProperty vehicleProperty) {

        // Reuses an existing registration, so a new API instance for a VIN that is already
        // registered continues the current session instead of starting another.
        avpBusiness = ParkingBleManager.getInstance().getAvpBusiness(vehicleProperty.getVin());
        if (avpBusiness == null) {
            avpBusiness = new AvpBusiness(vehicleProperty.getVin());
            ParkingBleManager.getInstance().registerAvp(vehicleProperty.getVin(), avpBusiness);
        }
    }

    public void setAvpListener(QuaririaAvpListener avpListener) {
        avpBusiness.setAvpListener(avpListener);
    }

    /**
     * Maps to awakeParking. The outcome arrives only through the callback.
     */
    public void enableParking(QuaririaAvpApiCallback callback) {
        avpBusiness.awakeParking(callback);
    }

    public AvpResponse getPath() {
        return avpBusiness.getPath();
    }

    /**
     * The boolean results here and below come directly from the business object's corresponding
     * method.
     */
    public boolean selectPath(int pathId) {
        return avpBusiness.selectPath(pathId);
    }

    public boolean startParking() {
        return avpBusiness.startParking();
    }

    public boolean pauseParking() {
        return avpBusiness.pauseParking();
    }

    public boolean cancelParking() {
        return avpBusiness.cancelParking();
    }
}
