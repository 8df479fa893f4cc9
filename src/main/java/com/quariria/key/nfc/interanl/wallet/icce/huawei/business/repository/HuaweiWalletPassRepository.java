/*
 * Runs each wallet pass SDK call on its own new thread and blocks the caller until that thread
 * stores a result or a timeout runs out. The timeout is 15 seconds, except in addPass and
 * confirmPersonalize, which wait 90 seconds. The result is logged as JSON and returned. It is null
 * if nothing arrived in time or the wait was interrupted. Calls share only the WalletPassApi
 * instance. Each call has its own lock and result slot, so concurrent calls never see each other's
 * results.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository;

import com.google.gson.Gson;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.hw.passsdk.WalletPassApi;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.InitProvider;

/**
 * Instances normally come from getInstance, but the constructor is public, so more instances, each
 * with its own WalletPassApi, can be created.
 */
public final class HuaweiWalletPassRepository {
    /**
     * Built once in the constructor from the application context and used by every worker thread
     * this class starts.
     */
    protected WalletPassApi walletPassApi;

    /**
     * The shared instance is built only when getInstance first touches this holder class. JVM
     * class initialization makes that creation happen once, even with concurrent first callers.
     */
    static final class InstanceHolder {
        private static final HuaweiWalletPassRepository instance = new HuaweiWalletPassRepository();
    }

    public static HuaweiWalletPassRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads the application context from InitProvider at construction, so the singleton captures
     * whatever context is set when getInstance is first called.
     */
    public HuaweiWalletPassRepository() {
        walletPassApi = new WalletPassApi(InitProvider.getAppContext());
    }

    /**
     * Blocks for up to 15 seconds and returns null if the worker has not stored a result by then.
     * The worker keeps running, and its late result is dropped because the slot array is local to
     * this call.
     */
    public WalletPassApiResponse canAddPass(String passTypeIdentifier, String serialNumber) {
        LogUtils.i(this, "enter can add pass");
        // A fresh lock per call pairs this caller with exactly one worker. The one-element array
        // is the slot the worker writes into, because a lambda can only capture effectively final
        // variables.
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runCanAddPass(responses, passTypeIdentifier, serialNumber, lock)).start();

        synchronized (lock) {
            try {
                // Skips waiting when the worker stored its result before this thread took the
                // lock. Without this check, that early notify would be missed and the caller would
                // sit out the full timeout.
                if (responses[0] == null) {
                    // wait releases the lock while blocked and returns on notifyAll or after 15000
                    // ms, whichever comes first. A timeout can only be told apart from success by
                    // the slot still being null.
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that wait cleared so the caller can still see it.
                // The method then returns whatever is in the slot, possibly null.
                Thread.currentThread().interrupt();
            }
        }

        // Gson writes a null response as the text null, so timeouts show up in the log that way.
        LogUtils.i(this, "can add pass response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    /**
     * Stores the result before taking the lock and notifying. The waiting caller therefore either
     * sees a non-null slot at its check or is woken by this notifyAll.
     */
    private void runCanAddPass(final WalletPassApiResponse[] responses, final String passTypeIdentifier, final String serialNumber, final Object lock) {
        responses[0] = walletPassApi.canAddPass(passTypeIdentifier, serialNumber);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Same blocking pattern with a 15 second limit, around the SDK's requirePassDeviceId call.
     */
    public WalletPassApiResponse queryDeviceId(String passTypeIdentifier) {
        LogUtils.i(this, "enter query device id");
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runQueryDeviceId(responses, passTypeIdentifier, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "query device id response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runQueryDeviceId(final WalletPassApiResponse[] responses, final String passTypeIdentifier, final Object lock) {
        responses[0] = walletPassApi.requirePassDeviceId(passTypeIdentifier);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Same blocking pattern with a 15 second limit; returns null on timeout or interruption.
     */
    public WalletPassApiResponse queryPassStatus(String passTypeIdentifier, String serialNumber) {
        LogUtils.i(this, "enter query pass status");

        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runQueryPassStatus(responses, passTypeIdentifier, serialNumber, lock)).start();
        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "query pass status response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runQueryPassStatus(final WalletPassApiResponse[] responses,
                                    final String passTypeIdentifier, final String serialNumber, final Object lock) {
        responses[0] = walletPassApi.queryPassStatus(passTypeIdentifier, serialNumber);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Same blocking pattern with a 15 second limit; deleteParams is passed to the SDK unchanged.
     */
    public WalletPassApiResponse deletePass(String passTypeIdentifier, String serialNumber, String deleteParams) {
        LogUtils.i(this, "enter delete pass");
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runDeletePass(responses, passTypeIdentifier, serialNumber, deleteParams, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "delete pass response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runDeletePass(final WalletPassApiResponse[] responses, final String passTypeIdentifier,
                               final String serialNumber, final String deleteParams, final Object lock) {
        responses[0] = walletPassApi.deletePass(passTypeIdentifier, serialNumber, deleteParams);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Waits up to 90 seconds instead of 15, and writes the whole pass data string to the log on
     * entry.
     */
    public WalletPassApiResponse addPass(final String passData) {
        LogUtils.i(this, "enter add pass, passData is " + passData);

        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        // An anonymous Runnable instead of a private run method, but it follows the same protocol:
        // write the slot, then notify under the lock.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                responses[0] = walletPassApi.addPass(passData);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });

        t.start();
        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    // An upper bound of 90000 ms. If it elapses, the method returns null while the
                    // add may still finish on the worker thread.
                    lock.wait(90 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "add pass response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    /**
     * Same 15 second blocking pattern; the request body is logged in full on entry.
     */
    public WalletPassApiResponse requestRegister(String body) {
        LogUtils.i(this, "enter request register, body is " + body);
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runRequestRegister(responses, body, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "request register response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runRequestRegister(final WalletPassApiResponse[] responses, final String body, final Object lock) {
        responses[0] = walletPassApi.requestRegister(body);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Same 15 second blocking pattern around confirmRegister, with the body logged in full.
     */
    public WalletPassApiResponse confirmRegister(String body) {
        LogUtils.i(this, "enter confirm register, body is " + body);
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runConfirmRegister(responses, body, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "confirm register response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runConfirmRegister(final WalletPassApiResponse[] responses, final String body, final Object lock) {
        responses[0] = walletPassApi.confirmRegister(body);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Same 15 second blocking pattern around requestPersonalize, with the body logged in full.
     */
    public WalletPassApiResponse requestPersonalize(String body) {
        LogUtils.i(this, "enter request personalize, body is " + body);
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runRequestPersonalize(responses, body, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(15 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "request personalize response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    private void runRequestPersonalize(final WalletPassApiResponse[] responses, final String body, final Object lock) {
        responses[0] = walletPassApi.requestPersonalize(body);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * The second call with a 90 second limit, like addPass; the body is logged in full on entry.
     */
    public WalletPassApiResponse confirmPersonalize(String body) {
        LogUtils.i(this, "enter confirm personalize, body is " + body);
        final Object lock = new Object();
        final WalletPassApiResponse[] responses = new WalletPassApiResponse[1];

        new Thread(() -> runConfirmPersonalize(responses, body, lock)).start();

        synchronized (lock) {
            try {
                if (responses[0] == null) {
                    lock.wait(90 * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        LogUtils.i(this, "confirm personalize response : " + new Gson().toJson(responses[0]));
        return responses[0];
    }

    /**
     * Worker for confirmPersonalize, using the same write-then-notify order as the other run
     * methods.
     */
    private void runConfirmPersonalize(final WalletPassApiResponse[] responses, final String body, final Object lock) {
        responses[0] = walletPassApi.confirmPersonalize(body);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
