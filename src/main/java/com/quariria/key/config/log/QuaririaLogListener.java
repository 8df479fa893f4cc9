package com.quariria.key.config.log;

/**
 * Receives the SDK's log lines, one method per level (f is fatal).
 */
public interface QuaririaLogListener {
    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);

    void e(String tag, String msg);

    void f(String tag, String msg);
}
