/*
 * No-op callback base; callers override only the methods whose outcome they need.
 */
package com.quariria.key.business.digitalkey;

import com.quariria.key.exception.QuaririaException;

public class ResultCallback {
    public void onResult(boolean success, QuaririaException error) {
    }

    public void onProgress(boolean success, QuaririaException error) {
    }

    public void onAbort(boolean success, QuaririaException error) {
    }
}
