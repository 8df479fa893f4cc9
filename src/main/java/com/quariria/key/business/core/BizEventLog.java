/*
 * Writes connection milestones under one shared tag. log, logStart and logPrepare write at info
 * level, the last two with a prefix; logError writes at error level without a prefix.
 */
package com.quariria.key.business.core;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * The milestones of connecting to a car, in the SDK log.
 */
public final class BizEventLog {
    /**
     * One tag for all four methods, so the milestones can be filtered together.
     */
    private static final String TAG = "BizEvent";

    private BizEventLog() {
    }

    public static void log(String event) {
        LogUtils.i(TAG, event);
    }

    public static void logStart(String event) {
        LogUtils.i(TAG, "start: " + event);
    }

    public static void logPrepare(String event) {
        LogUtils.i(TAG, "prepare: " + event);
    }

    public static void logError(String event) {
        LogUtils.e(TAG, event);
    }
}
