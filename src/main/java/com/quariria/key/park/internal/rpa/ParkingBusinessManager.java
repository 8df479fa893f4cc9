/*
 * Process-wide holder-pattern singleton that gives out one RpaBusiness per VIN through Multiton.
 * getParkingBusiness records the VIN before calling get, so that generate builds the business for
 * that VIN.
 */
package com.quariria.key.park.internal.rpa;

import com.quariria.key.multiton.Multiton;

public class ParkingBusinessManager extends Multiton<RpaBusiness> {
    private String nowVin = "";

    private static class Holder{
        private static final ParkingBusinessManager holder = new ParkingBusinessManager();
    }

    public static ParkingBusinessManager getInstance(){
        return Holder.holder;
    }

    public RpaBusiness getParkingBusiness(String vin){
        nowVin = vin;
        return get(nowVin);
    }

    @Override
    protected RpaBusiness generate() {
        return new RpaBusiness(nowVin);
    }

}
