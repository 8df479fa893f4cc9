/*
 * Defines the abstract contract a trusted-application key store implements: support and readiness
 * checks, init, a result mapper, key storage and life-cycle operations, and the building or
 * parsing of car commands and sessions. Every key operation takes the key's info bytes. Each
 * returns this package's SdkResult, whose data is a byte array.
 */
package com.quariria.key.secure.keystore;

import android.content.Context;

import com.quariria.key.h.callback.ResultCallback;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.secure.keystore.option.KeyStatusOptions;

/**
 * A key store for car keys held in a trusted application: its keys' life cycle and the car
 * messages made with them.
 */
public abstract class BaseKeyManager {
    public abstract boolean isSupported();

    public abstract boolean isReady(Context context);

    /**
     * Reports its outcome through the callback, unlike the key operations below, which return a
     * result.
     */
    public abstract void init(Context context, ResultCallback callback);

    public abstract TaResultMapper createResultMapper();

    public abstract SdkResult getKeyDetails(byte[] keyInfo, CertInfo certInfo);

    public abstract SdkResult getKeyStatus(byte[] keyInfo, int certPosition);

    /**
     * Adds a key id and options to the query that getKeyStatus makes.
     */
    public abstract SdkResult getKeyStatusWithOptions(byte[] keyInfo, int keyId, KeyStatusOptions options);

    public abstract SdkResult storeKey(byte[] keyInfo, KeyRequest request);

    public abstract SdkResult getKeyInfo(byte[] keyInfo);

    public abstract SdkResult deleteKey(Context context, byte[] keyInfo);

    public abstract SdkResult verifyKey(byte[] keyInfo);

    public abstract SdkResult updateKey(byte[] keyInfo, byte[] updateData);

    public abstract SdkResult resetKey(byte[] keyInfo, byte[] resetData);

    public abstract SdkResult lockKey(byte[] keyInfo, byte[] lockData);

    public abstract SdkResult unlockKey(byte[] keyInfo, byte[] unlockData);

    public abstract SdkResult readKey(byte[] keyInfo);

    public abstract SdkResult packageCommand(byte[] keyInfo, byte[] inputData);

    public abstract SdkResult requestAuth(byte[] keyInfo);

    public abstract SdkResult requestSession(byte[] keyInfo, byte[] inputData);

    public abstract SdkResult parseSessionResult(byte[] keyInfo, byte[] inputData);

    public abstract SdkResult parseCommand(byte[] keyInfo, byte[] inputData);
}
