package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.util.DSPSDKLogLevel;

/**
 * This is a class with empty defaults, so subclasses override only the callbacks they need.
 */
public class DSPSDKSecureKeyListener {
    /**
     * check if need update secure key
     *
     * @param keyId
     */
    public void shouldUpdateSecureKey(String keyId) {}

    /**
     * receive log
     * @param log
     * @param logLevel
     */
    public void onReceiveLog(String log, DSPSDKLogLevel logLevel) {}
}
