package com.quariria.key.components.implementation.dharma;

/**
 * A sink for SDK log lines besides the host's listener (e.g. analytics).
 */
public interface DharmaLog {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
