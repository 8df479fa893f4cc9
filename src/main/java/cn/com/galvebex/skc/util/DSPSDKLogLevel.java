package cn.com.galvebex.skc.util;

/**
 * 日志级别, one per level of the key SDK's log.
 */
public enum DSPSDKLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, FATAL
}
