/*
 * Forwards business events to the analytics library only while base collection is on, and keeps
 * one shared connection context: a random connect id and four start timestamps that the mark
 * methods set and the elapsed getters subtract from the current time. The report, onEvent, track
 * and timing aliases all funnel into report, getConnectElapsed or getTime. A getter read before
 * its mark measures from 0, so it returns the whole current epoch time.
 */
package com.quariria.key.components.dependence.analytics.reporter;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;
import com.quariria.key.components.implementation.log.LogUtils;

import java.util.UUID;

/**
 * Sends the SDK's business events ("001001001" ...) to the analytics library while base
 * collection is on, and times the steps of a connection: each mark starts a clock, and the
 * elapsed getters give the milliseconds since it.
 */
public final class AnalyticsReporter {
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();
    /**
     * An id exists from class load, so getConnectId never returns null, even before start is
     * called.
     */
    private String connectId = UUID.randomUUID().toString();
    private long connectStart;
    private long authStart;
    private long randomStart;
    private long rtcSyncStart;

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, AnalyticsValue value) {
        if (AnalyticsManager.getInstance().isBaseCollectEnabled()) {
            // The id is parsed only when collection is on, so a non-numeric id throws
            // NumberFormatException only then; leading zeros vanish, so "001001001" is sent as
            // 1001001.
            AnalyticsOps.addExecuteEvent(Integer.parseInt(eventId), value);
        }
    }

    public void report(String eventId, String vin, String state, String errorCode, String msg) {
        report(eventId, new AnalyticsValue().put("vehicle_id", vin).put("state", state)
                .put("error_code", errorCode).put("msg", msg));
    }

    public void reportEvent(String eventId, AnalyticsValue value) {
        report(eventId, value);
    }

    public void onEvent(String eventId, AnalyticsValue value) {
        report(eventId, value);
    }

    public void track(String eventId, AnalyticsValue value) {
        report(eventId, value);
    }

    public void reportStart(String eventId, AnalyticsValue value) {
        report(eventId, value);
    }

    public void reportEnd(String eventId, AnalyticsValue value) {
        report(eventId, value);
    }

    /**
     * A new connection attempt: a new connect id.
     */
    public void start() {
        connectId = UUID.randomUUID().toString();
    }

    public void reset() {
        start();
        // start runs first for a new id; zeroing the marks makes later elapsed getters measure
        // from the epoch until the next mark, not from the previous attempt.
        connectStart = authStart = randomStart = rtcSyncStart = 0;
    }

    public String getConnectId() {
        return connectId;
    }

    public void markConnectStart() {
        connectStart = System.currentTimeMillis();
    }

    public void markAuthStart() {
        authStart = System.currentTimeMillis();
    }

    public void markRandomStart() {
        randomStart = System.currentTimeMillis();
    }

    public void markRtcSyncStart() {
        rtcSyncStart = System.currentTimeMillis();
    }

    public void markConnected(String vin) {
        // markConnected and markUpload only log; the vin is not used and nothing is sent to the
        // analytics library.
        LogUtils.i("AnalyticsReporter", "connected in " + getConnectElapsed() + " ms");
    }

    public void markUpload(String vin) {
        LogUtils.i("AnalyticsReporter", "random verified in " + (System.currentTimeMillis() - randomStart) + " ms");
    }

    public long getConnectElapsed() {
        return System.currentTimeMillis() - connectStart;
    }

    public long getGattElapsed() {
        return getConnectElapsed();
    }

    public long getPairingElapsed() {
        return getConnectElapsed();
    }

    public long getMtuElapsed() {
        return getConnectElapsed();
    }

    public long getElapsedTime() {
        return getConnectElapsed();
    }

    public long getCallTime() {
        return getConnectElapsed();
    }

    public long getAuthTime() {
        return System.currentTimeMillis() - authStart;
    }

    /**
     * Measures from markRtcSyncStart: marked at 1000 ms and read at 1750 ms, it returns 750.
     */
    public long getStartTime() {
        return System.currentTimeMillis() - rtcSyncStart;
    }

    /**
     * Returns the absolute wall-clock time, not an interval, as do the three getters after it.
     */
    public long getTime() {
        return System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return getTime();
    }

    public long getEventTime() {
        return getTime();
    }

    public long getEventTimeMillis() {
        return getTime();
    }
}
