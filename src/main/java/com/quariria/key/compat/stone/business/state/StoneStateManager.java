package com.quariria.key.compat.stone.business.state;

import com.quariria.key.tools.MainHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The steps waiting for the car. A registered step times out after 30 s (the time the app gives
 * a calibration) unless its state is set first.
 */
public final class StoneStateManager {
    private static final long TIME_LIMIT_MS = 30000L;
    private static final StoneStateManager INSTANCE = new StoneStateManager();
    private final Map<Integer, Runnable> pending = new HashMap<>();

    public static StoneStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(final StoneTask task) {
        setState(task.getTimeout());
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (StoneStateManager.this) {
                    pending.remove(task.getTimeout());
                }
                if (task.getTimeoutCallback() != null) {
                    task.getTimeoutCallback().onTimeout();
                }
            }
        };
        pending.put(task.getTimeout(), timeout);
        MainHandler.getInstance().postDelayed(timeout, TIME_LIMIT_MS);
    }

    /**
     * The step with this state id is over.
     */
    public synchronized void setState(int state) {
        Runnable timeout = pending.remove(state);
        if (timeout != null) {
            MainHandler.getInstance().removeCallbacks(timeout);
        }
    }
}
