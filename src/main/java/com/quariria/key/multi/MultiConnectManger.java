/*
 * Supplies MultiConnect instances through the shared Multiton base.
 */
package com.quariria.key.multi;

import com.quariria.key.multiton.Multiton;

/**
 * The second-module connection of each VIN.
 */
public final class MultiConnectManger extends Multiton<MultiConnect> {
    private static final MultiConnectManger INSTANCE = new MultiConnectManger();

    public static MultiConnectManger getInstance() {
        return INSTANCE;
    }

    /**
     * Each call makes a new MultiConnect with no VIN or module yet; startConnect sets its VIN.
     */
    @Override
    protected MultiConnect generate() {
        return new MultiConnect();
    }
}
