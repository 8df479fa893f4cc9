/*
 * Holds one VehicleActivator per VIN in a single shared registry; generate supplies a fresh
 * activator whenever the Multiton base needs one.
 */
package com.quariria.key.business.activate;

import com.quariria.key.multiton.Multiton;

/**
 * The activation of each VIN.
 */
public final class BusinessTaskRegistry extends Multiton<VehicleActivator> {
    private static final BusinessTaskRegistry INSTANCE = new BusinessTaskRegistry();

    public static BusinessTaskRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    protected VehicleActivator generate() {
        return new VehicleActivator();
    }
}
