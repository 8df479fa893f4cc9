/*
 * Implements DharmaLog by turning every log call into an analytics execute event under
 * DharmaEvents.LOG_EVENT_ID. The four level methods have identical bodies, so the level is not
 * recorded and only the tag and text differ between events. Each call checks the manager's
 * base-collect switch on the calling thread. It then posts the work to DKWorkHandler, where a
 * shared counter numbers the events and the message is cut to at most 450 characters before
 * AnalyticsOps receives it.
 */
package com.quariria.key.components.dependence.analytics;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.implementation.dharma.DharmaEvents;
import com.quariria.key.components.implementation.dharma.DharmaLog;
import com.quariria.key.tools.DKWorkHandler;

final class AnalyticsLogger implements DharmaLog {

    /**
     * Running index shared by all four levels. It is only read and written inside the posted
     * runnables, so it numbers events in the order the handler runs them.
     */
    long counter = 0;

    @Override
    public void error(final String tag, final String message) {
        // The switch is read when the call is made. A message accepted here is still sent even if
        // a later strategy turns collection off before the runnable runs.
        if (!AnalyticsManager.getInstance().isBaseCollectEnabled()) {
            return;
        }
        DKWorkHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 递增索引
                if (counter >= Long.MAX_VALUE) {
                    counter = 0;
                }
                counter++;
                final long index = counter;
                AnalyticsValue logValue = new AnalyticsValue()
                        .put("index", index)
                        .put("tag", tag)
                        .put("log", message.substring(0, message.length() <= 450 ? message.length() : 450));
                int eventId = DharmaEvents.LOG_EVENT_ID;
                AnalyticsOps.addExecuteEvent(eventId, logValue);
            }
        });
    }

    @Override
    public void debug(final String tag, final String message) {
        // Same gate and event as error.
        if (!AnalyticsManager.getInstance().isBaseCollectEnabled()) {
            return;
        }
        DKWorkHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 递增索引
                if (counter >= Long.MAX_VALUE) {
                    counter = 0;
                }
                counter++;
                final long index = counter;
                AnalyticsValue logValue = new AnalyticsValue()
                        .put("index", index)
                        .put("tag", tag)
                        .put("log", message.substring(0, message.length() <= 450 ? message.length() : 450));
                int eventId = DharmaEvents.LOG_EVENT_ID;
                AnalyticsOps.addExecuteEvent(eventId, logValue);
            }
        });
    }

    @Override
    public void info(final String tag, final String message) {
        // Same gate and event as error.
        if (!AnalyticsManager.getInstance().isBaseCollectEnabled()) {
            return;
        }
        DKWorkHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 递增索引
                if (counter >= Long.MAX_VALUE) {
                    counter = 0;
                }
                counter++;
                final long index = counter;
                AnalyticsValue logValue = new AnalyticsValue()
                        .put("index", index)
                        .put("tag", tag)
                        .put("log", message.substring(0, message.length() <= 450 ? message.length() : 450));
                int eventId = DharmaEvents.LOG_EVENT_ID;
                AnalyticsOps.addExecuteEvent(eventId, logValue);
            }
        });
    }

    @Override
    public void warn(final String tag, final String message) {
        // Same gate and event as error.
        if (!AnalyticsManager.getInstance().isBaseCollectEnabled()) {
            return;
        }
        DKWorkHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 递增索引
                if (counter >= Long.MAX_VALUE) {
                    counter = 0;
                }
                counter++;
                final long index = counter;
                AnalyticsValue logValue = new AnalyticsValue()
                        .put("index", index)
                        .put("tag", tag)
                        .put("log", message.substring(0, message.length() <= 450 ? message.length() : 450));
                int eventId = DharmaEvents.LOG_EVENT_ID;
                AnalyticsOps.addExecuteEvent(eventId, logValue);
            }
        });
    }
}
