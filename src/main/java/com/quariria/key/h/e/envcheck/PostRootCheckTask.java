package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.os.AsyncTask;

import com.quariria.key.h.security.SecurityCheckCallback;

/**
 * The end of the environment check chain, reached when the root check passes: every check has
 * passed, which the listener hears (onPassed) on the main thread.
 */
final class PostRootCheckTask extends AsyncTask<Void, Integer, Boolean> {
    private final SecurityCheckCallback listener;

    PostRootCheckTask(Context context, SecurityCheckCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return true;
    }

    @Override
    protected void onPostExecute(Boolean passed) {
        if (listener != null) {
            listener.onPassed();
        }
    }
}
