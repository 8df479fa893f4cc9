package com.quariria.key.config;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.sdk.SDKInfo;

/**
 * Versions the SDK talks to; the gateway's is the version segment of the SDK server path
 * ("/v3/..." gives "v3"). The car reports none of its module versions (MCU, BLE, SE) to the SDK,
 * so those read null.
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

    public String getServerVersion() {
        return serverVersion;
    }

    public String getCommunicationProtocolVersion() {
        return String.valueOf(SDKConfigManager.getGattVersion());
    }

    public String getMcuFirmwareVersion() {
        return null;
    }

    public String getMcuSoftwareVersion() {
        return null;
    }

    public String getBleProtocolVersion() {
        return null;
    }

    public String getBleFirmwareVersion() {
        return null;
    }

    public String getBleSoftwareVersion() {
        return null;
    }

    public String getBleLocationAlgorithmVersion() {
        return null;
    }

    public String getBleAntennaHardwareVersion() {
        return null;
    }

    public String getSeVersion() {
        return null;
    }

    public String getSecurityComponentVersion() {
        return DKTAHelper.getSdkVersion();
    }

    public String getSdkVersion() {
        return SDKInfo.getSDKVersion(InitBusiness.getContext()).getVersion();
    }
}
