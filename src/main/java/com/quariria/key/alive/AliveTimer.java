/*
 * Calls AliveHandler.handleAlive on a background Timer every 15 seconds, with the first call made
 * at once. start replaces any running schedule, and stop cancels it. The Context is held weakly,
 * so a tick can pass null once the Context is collected.
 */
package com.quariria.key.alive;

import android.content.Context;

import com.quariria.key.business.AliveHandler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 保活服务周期
 */

public final class  AliveTimer {

    private Timer timer;
    private TimerTask task;
    private WeakReference<Context> mContext;

    public final void start(Context context) {
        mContext = new WeakReference<>(context);
        // mContext is already set, so this cancels only the previous timer and task; two starts in
        // a row never leave two schedules running.
        stop();
        task = new TimerTask() {
            @Override
            public final void run() {
                AliveHandler.handleAlive(mContext.get());
            }
        };
        this.timer = new Timer();


        this.timer.schedule(this.task, 0L, (long)15000);
    }

    public final void stop() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (this.task != null) {
            this.task.cancel();
        }

        this.task = (TimerTask)null;
        this.timer = (Timer)null;
    }
}
