/*
 * Waits up to three seconds on a private lock, then posts the listener's onWaitDone to the main
 * thread; wakeWaiter ends the wait early.
 */
package com.quariria.key.business;

import com.quariria.key.tools.MainHandler;

/**
 * 定时器回调线程
 */
public final class TimedCallbackThread extends Thread {

    public interface WaitListener {
        void onWaitDone();
    }

    private final Object lock = new Object();
    private WaitListener listener;

    public void setListener(WaitListener listener) {
        this.listener = listener;
    }

    public void wakeWaiter() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        super.run();
        synchronized (lock) {
            try {
                // The wait ends after 3000 ms or at the first notifyAll from wakeWaiter. A
                // wakeWaiter call made before this thread reaches wait has no effect, so the full
                // timeout then applies.
                lock.wait(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (listener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads listener again on the main thread, so a listener cleared with
                        // setListener(null) after posting is skipped.
                        WaitListener current = listener;
                        if (current != null) {
                            current.onWaitDone();
                        }
                    }
                });
            }
        }
    }
}
