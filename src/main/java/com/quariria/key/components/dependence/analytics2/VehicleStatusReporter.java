package com.quariria.key.components.dependence.analytics2;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;

public final class VehicleStatusReporter {

    /**
     * One counter serves both sampling and the "index" field, so it advances again each time an
     * event is sent.
     */
    private static long eventIndex;

    /**
     * 采集并上报车况
     *
     * @param vehicleStatus 车况
     */
    public static void reportVehicleStatus(String vehicleStatus) {
        if (AnalyticsManager.getInstance().isVehicleStatusCollectEnabled()) {
            if (shouldReport()) {
                AnalyticsValue analyticsValue = new AnalyticsValue();
                // Reset before incrementing so the counter never overflows into negative values.
                if (eventIndex >= Long.MAX_VALUE) {
                    eventIndex = 0;
                }
                eventIndex++;
                analyticsValue.put("index", eventIndex);
                analyticsValue.put("vehicle_status", vehicleStatus);
                AnalyticsOps.addVehicleStatusEvent("001010002", analyticsValue);
            }
        }
    }

    /**
     * 是否应该上报（按采集步长抽样）
     */
    private static boolean shouldReport() {
        if (eventIndex >= Long.MAX_VALUE) {
            eventIndex = 0;
        }
        eventIndex++;
        // The step must be nonzero; with a step of 1, every enabled call reports.
        return eventIndex % AnalyticsManager.getInstance().getVehicleStatusCollectStep() == 0;
    }
}
