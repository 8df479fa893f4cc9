/*
 * Fronts a TrustedAppBackend for callers. install or init lazily creates a KeyStoreWorker backend
 * from a context, and encrypt, decrypt and verify forward to it, throwing GenericSecurityException
 * while no backend exists. The backend is made once per manager and kept, so later install calls
 * only replace the callback.
 */
package com.quariria.security.trustedapp;

import android.content.Context;
import android.util.Log;

import com.quariria.security.TAInfo;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.trustedapp.exception.SecurityCodeException;
import com.quariria.security.trustedapp.exception.GenericSecurityException;
import com.quariria.security.vm.KeyStoreWorker;

/**
 * 此类负责与业务层交互
 */
public class TrustedAppManager {
    private TrustedAppBackend backend;

    /**
     * Each call returns a new manager with no backend, so install or init must run on the same
     * instance that is later used for the crypto calls.
     */
    public static synchronized TrustedAppManager getInstance() {
        return new TrustedAppManager();
    }

    private TrustedAppManager() {
    }

    /**
     * A null listener is only logged, and a null context is reported through onFailure with code
     * 0; neither case creates a backend.
     */
    public final void install(Context context, SecurityCallback listener) {
        if (null == listener) {
            Log.e("SecurityTA", "You must set callback when installTA");
            return;
        }
        if (null == context) {
            listener.onFailure(new SecurityCodeException((byte) 0));
            return;
        }
        if (null == backend) {
            backend = new KeyStoreWorker(context);
        }
        backend.setCallback(listener);
    }

    /**
     * Sets no callback and returns the backend's readiness; a backend already made by install is
     * reused here.
     */
    public final boolean init(Context appContext) {
        if (null == backend) {
            backend = new KeyStoreWorker(appContext);
        }
        return backend.isReady();
    }

    /**
     * Null before install or init has made the backend, as the engine answers without a manager.
     */
    public final TAInfo getInfo() {
        if (null == backend) {
            return null;
        }
        return backend.getInfo();
    }

    public final byte[] encrypt(String alias, byte[] pwd, byte[] data) throws GenericSecurityException {
        if (null == backend) {
            throw new GenericSecurityException();
        }
        return backend.encrypt(alias, pwd, data);
    }

    public final byte[] decrypt(String alias, byte[] pwd, byte[] data) throws GenericSecurityException {
        if (null == backend) {
            throw new GenericSecurityException();
        }
        return backend.decrypt(alias, pwd, data);
    }

    public final boolean verify(String alias, byte[] raw) throws GenericSecurityException {
        if (null == backend) {
            throw new GenericSecurityException();
        }
        return backend.verify(alias, raw);
    }
}
