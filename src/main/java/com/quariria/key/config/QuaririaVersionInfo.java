package com.quariria.key.config;

/**
 * Versions the SDK talks to; the gateway's is the version segment of the SDK server path
 * ("/v3/..." gives "v3").
 */
public class QuaririaVersionInfo {
    private static final QuaririaVersionInfo INSTANCE = new QuaririaVersionInfo();
    private String serverVersion;

    public static QuaririaVersionInfo getInstance() {
        return INSTANCE;
    }

    public void setServerVersion() {
        String path = QuaririaSdkConfig.getSdkServerPath();
        String[] parts = path == null ? new String[0] : path.split("/");
        serverVersion = parts.length > 1 ? parts[1] : "";
    }
}
