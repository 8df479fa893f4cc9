package cn.com.galvebex.skc.util;

import com.quariria.dk.key.config.log.QuaririaLogLevel;

/**
 * The DSPSDK's settings; it turns the key SDK's log levels into its own.
 */
public class DSPSDKSdkConfig {
    private static final DSPSDKSdkConfig INSTANCE = new DSPSDKSdkConfig();

    public static DSPSDKSdkConfig getInstance() {
        return INSTANCE;
    }

    public DSPSDKLogLevel castDSPSDKLogLevelToQuaririaLogLevel(QuaririaLogLevel level) {
        return DSPSDKLogLevel.valueOf(level.name());
    }
}
