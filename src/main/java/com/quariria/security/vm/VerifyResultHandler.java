/*
 * Reports a KeyStoreWorker's verification result to that worker's callback on the given looper's
 * thread. Only messages with what equal to 1 are handled; a true isVerified leads to onSuccess and
 * a false one to onFailure.
 */
package com.quariria.security.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.security.trustedapp.exception.GenericSecurityException;

final class VerifyResultHandler extends Handler {
    private KeyStoreWorker keyStoreWorker;

    VerifyResultHandler(KeyStoreWorker keyStoreWorker, Looper looper) {
        // Binding to the looper decides which thread runs handleMessage and therefore the
        // callbacks.
        super(looper);
        this.keyStoreWorker = keyStoreWorker;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (this.keyStoreWorker.isVerified()) {
                KeyStoreWorker.getSecurityCallback(this.keyStoreWorker).onSuccess();
            } else {
                // The failure exception carries the default error code 9800.
                KeyStoreWorker.getSecurityCallback(this.keyStoreWorker).onFailure(new GenericSecurityException((byte) 0));
            }
        }

    }
}
