package com.quariria.key.business.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last vehicle status each car sent (empty once it is disconnected).
 */
public final class VehicleStatusStore {
    private static final VehicleStatusStore INSTANCE = new VehicleStatusStore();
    private final Map<String, byte[]> statuses = new ConcurrentHashMap<>();

    public static VehicleStatusStore getInstance() {
        return INSTANCE;
    }

    public void saveStatus(String vin, byte[] status) {
        statuses.put(vin, status);
    }
}
