/*
 * Runs one environment check on a background thread and, if it passes, starts the next task in the
 * chain. The constructor stores the callback and a weak reference to the context. doInBackground
 * calls runChecks, which invokes a check method resolved through ClassLoaderHelper and reports the
 * outcome with publishProgress. onProgressUpdate then either starts an EmulatorCheckTask with the
 * same context and callback or reports failure code 3. DebuggerCheckTask starts this task after
 * its own checks pass.
 */
package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.ViewConfiguration;

import com.protect.runtime.reflect.loader.ClassLoaderHelper;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.h.security.SecurityMessages;
import com.quariria.key.h.security.SecurityCheckCallback;

import java.lang.ref.WeakReference;

final class DebugKeyCheckTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Receives failure codes. When it is null, a failure is thrown as a RuntimeException from
     * onProgressUpdate instead.
     */
    private SecurityCheckCallback listener;
    /**
     * Held weakly so a pending task does not keep the Context alive. runChecks falls back to other
     * sources once the reference is cleared.
     */
    private WeakReference<Context> contextRef;

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the check index and values[1] the result code from runChecks, so the pair
        // is either (0, 0) for a pass or (4, 3) for a failure.
        int checkIndex = values[0].intValue();
        int checkResult = values[1].intValue();
        LogUtils.d("DebugKeyCheck", "check index = " + checkIndex + ",result = " + checkResult);
        if (checkResult == 0) {
            // Passes on the reference's current value even if it is null, because the next task's
            // runChecks applies the same fallback.
            new EmulatorCheckTask(contextRef.get(), listener).execute(new Void[0]);
        } else if (listener == null) {
            throw new RuntimeException(SecurityMessages.getSecurityMessage(checkResult));
        } else {
            SecurityMessages.getSecurityMessage(checkResult);
            listener.onFailed(checkResult);
        }
    }

    DebugKeyCheckTask(Context context, SecurityCheckCallback listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private Boolean runChecks() {
        Context context;
        int outRandomValue;
        // Tries the constructor's context first, then InitBusiness, then ContextCache, so the
        // check still gets a Context after the weak reference is cleared.
        if (contextRef.get() == null) {
            context = InitBusiness.getContext();
            if (context == null) {
                ContextCache.getInstance();
                context = ContextCache.getContext();
            }
        } else {
            context = contextRef.get();
        }
        // The check passes when the loaded check method echoes this value back.
        int i = (int) (Math.random() * 999.0d);
        try {
            outRandomValue = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) Color.red(0), 20 - (ViewConfiguration.getEdgeSlop() >> 16), 20 - Color.red(0))).getMethod("O00000o", Context.class, Integer.TYPE).invoke(null, context, Integer.valueOf(i))).intValue();
        } catch (Throwable th) {
            // Method.invoke wraps an exception thrown by the check in an
            // InvocationTargetException. Taking its cause rethrows the check's own exception, and
            // a failure that has no cause, such as a failed lookup, is rethrown unchanged.
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (outRandomValue != i) {
            // Returning here means exactly one update is published per run. The Boolean is true on
            // every path, so only the published pair decides what happens next.
            publishProgress(4, 3);
            return true;
        }
        publishProgress(0, 0);
        return true;
    }

    @Override // android.os.AsyncTask
    protected final Boolean doInBackground(Void... params) {
        return runChecks();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception escapes
        // without a throws clause. The method never returns, and callers put throw in front of the
        // call only so the compiler sees the path end.
        throw (T) thrown;
    }
}
