package com.quariria.key.compat.stone.business.timeout;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands waiting for their answers, one per command code: a request's listener is told on
 * the main thread when its time-out passes before the request is removed.
 */
public final class CommandTimeoutManager {
    private static final CommandTimeoutManager INSTANCE = new CommandTimeoutManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> pending = new HashMap<>();

    public static CommandTimeoutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequest(final TimeoutRequest request) {
        removeRequest(request.getCommand());
        Runnable expiry = new Runnable() {
            @Override
            public void run() {
                synchronized (CommandTimeoutManager.this) {
                    pending.remove(request.getCommand());
                }
                if (request.getListener() != null) {
                    request.getListener().onTimeout();
                }
            }
        };
        pending.put(request.getCommand(), expiry);
        handler.postDelayed(expiry, request.getTimeoutMillis());
    }

    public synchronized void removeRequest(int command) {
        Runnable expiry = pending.remove(command);
        if (expiry != null) {
            handler.removeCallbacks(expiry);
        }
    }
}
