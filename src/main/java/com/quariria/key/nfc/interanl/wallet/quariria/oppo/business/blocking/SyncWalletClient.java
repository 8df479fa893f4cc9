/*
 * Provides one shared client that turns eight WalletApi request methods into blocking calls with a
 * deadline. Every public method builds its own lock object and one-slot result array, then starts
 * a new thread that sends the request, stores the response and notifies the lock. Meanwhile the
 * caller waits on that lock for 15, 90 or 120 seconds, depending on the method. Calls share only
 * the WalletApi instance, so they may overlap freely.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking;

import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

// Runs each wallet API call on a worker thread and waits up to a fixed timeout;
// returns null when the call has not finished in time.
public final class SyncWalletClient {
    /**
     * INSTANCE is created only when getInstance first touches Holder, so the WalletApi is built
     * lazily. The JVM's class-initialization lock makes that creation happen just once.
     */
    final static class Holder {

        private static final SyncWalletClient INSTANCE = new SyncWalletClient();

    }

    /**
     * Created once in the constructor and used by every worker thread, including several at the
     * same moment when calls overlap.
     */
    private final WalletApi walletApi;

    public static SyncWalletClient getInstance() {
        return Holder.INSTANCE;
    }

    private SyncWalletClient() {
        this.walletApi = WalletApi.create();
    }

    /**
     * Blocks for at most 15_000 ms, that is 15 seconds, while a fresh thread runs sendRequest.
     * Each call gets its own lock and slot, so concurrent callers never wake each other.
     */
    public final WalletService runSyncCall15s(Map<String, String> params) {
        Object lock = new Object();
        // A one-element array lets the anonymous Runnable write the result, because it can capture
        // only effectively final locals; the array reference stays final while its slot changes.
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // The slot is written before the lock is taken. If sendRequest throws,
                        // notifyAll is never reached, so the caller waits the full 15 seconds and
                        // returns null.
                        result[0] = walletApi.sendRequest(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        // wait releases this lock while blocking, which lets the worker enter its own synchronized
        // block and call notifyAll.
        synchronized (lock) {
            try {
                // The worker may already have finished and notified before the caller got the
                // lock. Without this check the caller would sit out the whole timeout despite
                // having the answer.
                if (result[0] == null) {
                    lock.wait(15_000L);
                }
            } catch (InterruptedException e) {
                // Interruption is logged and the interrupt flag is restored. The method still
                // returns result[0], which may be null.
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        // On timeout the worker thread is not stopped. Its later write lands in this call's local
        // array, which no one reads any more.
        return result[0];
    }

    /**
     * Same pattern as runSyncCall15s, but the worker calls sendRequestAlt and the limit is again
     * 15 seconds.
     */
    public final WalletService runSyncCall15sAlt(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestAlt(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    lock.wait(15_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestSecondary with a 15 second limit.
     */
    public final WalletService runSyncCall15sSecondary(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestSecondary(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    lock.wait(15_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestThird. The limit is 90_000 ms, six times the 15 second
     * variants.
     */
    public final WalletService runSyncCall90s(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestThird(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    lock.wait(90_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestFourth with a 90 second limit.
     */
    public final WalletService runSyncCall90sAlt(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestFourth(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    lock.wait(90_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestFifth with a 90 second limit.
     */
    public final WalletService runSyncCall90sThird(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestFifth(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    lock.wait(90_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestSixth. Its 120_000 ms limit is the longest in this class.
     */
    public final WalletService runSyncCall120s(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestSixth(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                if (result[0] == null) {
                    // A caller blocked here holds its thread for up to two minutes unless
                    // interrupted.
                    lock.wait(120_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    /**
     * Same pattern, calling sendRequestSeventh with a 15 second limit, despite its position after
     * the longer variants.
     */
    public final WalletService runSyncCall15sFourth(Map<String, String> params) {
        Object lock = new Object();
        WalletService[] result = new WalletService[1];
        Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        result[0] = walletApi.sendRequestSeventh(params);
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
        );
        thread.start();
        synchronized (lock) {
            try {
                // Returns at once when the seventh request finished before this check, and
                // otherwise waits at most 15 seconds for the notify.
                if (result[0] == null) {
                    lock.wait(15_000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }
}
