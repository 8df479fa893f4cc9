/*
 * Runnable that sends the key status request for one VIN from its own thread, passing itself to a
 * StatusQueryListener so the reply can fill the response and signal the lock.
 */
package com.quariria.key.business.digitalkey;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.KeyStateRequest;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusResponse;

final class StatusQueryTask implements Runnable {

    private String vin;
    /**
     * Package-visible so the listener can write results and notify waiters.
     */
    final KeyStatusResponse response;
    final Object lock;

    StatusQueryTask(String vin, KeyStatusResponse response, Object obj) {
        this.vin = vin;
        this.response = response;
        this.lock = obj;
    }

    @Override
    public void run() {
        KeyStateRequest request = new KeyStateRequest(vin);
        StatusQueryListener listener = new StatusQueryListener(this);
        RequestCenter.requestKeyStatus(request, listener);
    }
}
