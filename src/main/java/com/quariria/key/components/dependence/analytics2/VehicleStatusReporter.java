/*
 * Samples vehicle status strings and sends each sampled one as analytics event "001010002" with a
 * running index. Nothing happens unless AnalyticsManager has collection enabled. The two counters
 * are static, so their counts last for the life of the process.
 */
package com.quariria.key.components.dependence.analytics2;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;

public final class VehicleStatusReporter {

    /**
     * Counter used for sampling by the collect step.
     */
    private static long eventIndex;

    /**
     * Counter for the "index" field of sent events.
     */
    private static long reportIndex;

    /**
     * 采集并上报车况
     *
     * @param vehicleStatus 车况
     */
    public static void reportVehicleStatus(String vehicleStatus) {
        // shouldReport is only called while collection is enabled, so calls made while it is
        // disabled do not advance the sampling count.
        if (AnalyticsManager.getInstance().isVehicleStatusCollectEnabled()) {
            if (shouldReport()) {
                AnalyticsValue analyticsValue = new AnalyticsValue();
                // This counter counts only events that are sent, so sent events are numbered 1, 2,
                // 3 even when calls are skipped.
                if (reportIndex >= Long.MAX_VALUE) {
                    reportIndex = 0;
                }
                reportIndex++;
                analyticsValue.put("index", reportIndex);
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
        // With a step of 5, calls 5, 10 and 15 report. A step of 0 throws ArithmeticException.
        return eventIndex % AnalyticsManager.getInstance().getVehicleStatusCollectStep() == 0;
    }
}
