/*
 * Collects the values an app reads about the trusted component: a Base64 public key, fixed SDK and
 * TA version strings, a fixed TA identifier and the device ID. create fills every field once,
 * reading the device ID through DeviceIdProvider and the public key through KeyManager, and the
 * getters only return what it stored. No setters exist, so an instance never changes after create.
 */
package com.quariria.security;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.quariria.security.storage.DeviceIdProvider;
import com.quariria.security.vm.KeyManager;

import java.security.KeyPair;

/**
 * 提供SDK版本信息，TA版本信息，Se公钥，设备ID等信息。
 */
public class TAInfo {

    private String publicKey;

    private String sdkVersion;
    private String taVersion;
    private String taId;
    private String deviceId;

    /**
     * 创建一个TAInfo实例，该实例包含SDK、TA版本信息及Se公钥等。
     *
     * @param context 上下文对象，用于读取设备ID。
     * @return 返回包含SDK、TA信息的实例。
     */
    public static TAInfo create(Context context) {
        TAInfo info = new TAInfo();
        info.publicKey = fetchPublicKey();
        info.taId = "AABBCCDDAABBCCDDEEFF200000000020";
        info.deviceId = DeviceIdProvider.getDeviceId(context);
        info.sdkVersion = "3.0.0";
        info.taVersion = "3.0.0";
        return info;
    }

    /**
     * 返回Se公钥base64编码后的字符串。
     */
    public final String getPublicKey() {
        return publicKey;
    }

    /**
     * 返回密钥库SDK的版本信息。
     */
    public final String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 返回TA（可信应用）组件的版本信息。
     */
    public final String getTaVersion() {
        return taVersion;
    }

    /**
     * 返回可信应用的ID（对所有APP是同一个ID）。
     */
    public final String getTaId() {
        return taId;
    }

    /**
     * 返回设备ID。
     */
    public final String getDeviceId() {
        return deviceId;
    }

    // 返回Se公钥的Base64编码，失败时返回空字符串。
    private static String fetchPublicKey() {
        // Starts empty so that any failure below, including a null key pair from KeyManager,
        // leaves the empty string as the result.
        String result = "";
        try {
            final String text = "BAo0O01I532oil";

            KeyPair keyPair = KeyManager.getInstance().getKeyPair(text);
            byte[] pubKey = keyPair.getPublic().getEncoded();
            // Base64.DEFAULT wraps long output and ends it with a line break, which callers see in
            // the returned text.
            result = Base64.encodeToString(pubKey, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("ExampleTAInfo", "catch exception when checkImportResult " + e.getMessage());
        }
        return result;
    }
}
