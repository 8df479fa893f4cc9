/*
 * A single Handler bound to the main looper and created when the class loads, so any work posted
 * to it runs on the main thread.
 */
package com.quariria.key.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's handler on the main thread.
 */
public class MainHandler extends Handler {
    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
