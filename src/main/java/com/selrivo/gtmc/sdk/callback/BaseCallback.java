package com.selrivo.gtmc.sdk.callback;

/**
 * The screen's loading indicator, keyed by the request that shows it.
 */
public interface BaseCallback {
    void loading(String tag, String content);

    void loaded(String tag);
}
