/*
 * Forwards CalibrationUploader results to the owning CalibrateManager's callback on the main
 * thread. Each method wraps the call in a Runnable posted to MainHandler, so manager.callback is
 * read when the Runnable runs, not when the result arrives.
 */
package com.quariria.key.business.calibrate.single;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

final class MainThreadCallback implements QuaririaCallback {

    final CalibrateManager manager;

    MainThreadCallback(CalibrateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                manager.callback.onSuccess();
            }
        };
        MainHandler.getInstance().post(runnable);
    }

    @Override
    public void onError(final QuaririaException exception) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                manager.callback.onError(exception);
            }
        };
        MainHandler.getInstance().post(runnable);
    }
}
