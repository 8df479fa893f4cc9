/*
 * CodeVerifier calls this to show the failure view when a captcha attempt fails or errors.
 */
package com.selrivo.gtmc.sdk.callback;

public interface FailViewCallback {
    void failView();
}
