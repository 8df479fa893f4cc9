/* Stand-in for OPPO's car-link SDK (com.coloros.ocs.carlink, not published): SDK lifecycle callback. */
package com.coloros.ocs.carlink;

public interface ICallback {
    void onSdkInitComplete();

    void onServiceConnected();

    void onServiceDisconnected();

    void onError(int errorCode, String errorMsg);
}
