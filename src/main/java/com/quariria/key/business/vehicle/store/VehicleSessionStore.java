package com.quariria.key.business.vehicle.store;

import com.quariria.key.multiton.Multiton;

/**
 * When each car's current session began: the first lookup after the handshake records it.
 */
public final class VehicleSessionStore extends Multiton<Long> {
    private static final VehicleSessionStore INSTANCE = new VehicleSessionStore();

    public static VehicleSessionStore getInstance() {
        return INSTANCE;
    }

    @Override
    protected Long generate() {
        return System.currentTimeMillis();
    }
}
