/*
 * Provides a lazily created singleton and a static lookup that returns the locally stored secure
 * key for a VIN, or null when the VIN is null or empty.
 */
package com.quariria.key.business.digitalkey;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.util.TextUtils;

public class SecureKeyManager {

    private static SecureKeyManager instance;

    private SecureKeyManager() {

    }

    public static SecureKeyManager getInstance() {
        if (instance == null) {
            synchronized (SecureKeyManager.class) {
                if (instance == null) {
                    instance = new SecureKeyManager();
                }
            }
        }
        return instance;
    }

    public static QuaririaSecureKey getSecureKey(@NonNull String vin) {
        if (!TextUtils.isNotEmpty(vin)) {
            return null;
        }
        // The lookup does not use the singleton; each call queries through a new LocalKeyQuery.
        return new LocalKeyQuery().queryLocalKey(vin);
    }

}
