/*
 * Starts the environment-check chain and, unlike the other check tasks, is public. Callers
 * construct it with a context and an optional callback, then call execute. runChecks runs off the
 * main thread, invokes up to two check methods resolved through ClassLoaderHelper, and publishes
 * one (index, code) pair. On the main thread, onProgressUpdate either starts a DebugKeyCheckTask
 * with the same context and callback or reports code 1 or 2. The chain continues through the
 * emulator check, then hook and root checks.
 */
package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protect.runtime.reflect.loader.ClassLoaderHelper;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.h.security.SecurityMessages;
import com.quariria.key.h.security.SecurityCheckCallback;

import java.lang.ref.WeakReference;

public final class DebuggerCheckTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Optional. Without a callback, a failed check is thrown from onProgressUpdate as a
     * RuntimeException.
     */
    private SecurityCheckCallback listener;
    private WeakReference<Context> contextRef;

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int checkIndex = values[0].intValue();
        int checkResult = values[1].intValue();
        // For example, this logs index 3 and result 2 when the second check fails.
        LogUtils.d("DebuggerCheck", "check index = " + checkIndex + ",result = " + checkResult);
        if (checkResult == 0) {
            // Only code 0 continues the chain; the callback hears nothing about a success at this
            // step.
            new DebugKeyCheckTask(contextRef.get(), listener).execute(new Void[0]);
        } else if (listener == null) {
            // Thrown on the main thread, with no handler in this class, so a failure without a
            // callback ends the current call.
            throw new RuntimeException(SecurityMessages.getSecurityMessage(checkResult));
        } else {
            SecurityMessages.getSecurityMessage(checkResult);
            listener.onFailed(checkResult);
        }
    }

    public DebuggerCheckTask(Context context, SecurityCheckCallback listener) {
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
        // Uses the same context fallback as the other tasks: the weak reference, then
        // InitBusiness, then ContextCache.
        if (contextRef.get() == null) {
            context = InitBusiness.getContext();
            if (context == null) {
                ContextCache.getInstance();
                context = ContextCache.getContext();
            }
        } else {
            context = contextRef.get();
        }
        // Each check passes when the loaded check method echoes this value back.
        int i = (int) (Math.random() * 999.0d);
        try {
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            // The first check receives the context and i. Any return value other than i is
            // reported as index 1, code 1.
            outRandomValue = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) Color.green(0), (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 19, 20 - TextUtils.getOffsetAfter("", 0))).getMethod("O000000o", Context.class, Integer.TYPE).invoke(null, context, Integer.valueOf(i))).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            // Unwraps the reflective wrapper so the check's own exception reaches the caller. When
            // there is no cause, the throwable itself is rethrown.
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (outRandomValue != i) {
            publishProgress(1, 1);
            return true;
        }
        // When debugging checks are disabled in the SDK config, the second check is skipped by
        // treating it as if it had echoed i.
        if (SDKConfigManager.isDebuggingCheck()) {
            try {
                // The second check takes only the int i, with no context.
                outRandomValue = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16), 19 - ExpandableListView.getPackedPositionChild(0L), 20 - (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("O00000Oo", Integer.TYPE).invoke(null, Integer.valueOf(i))).intValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                throw sneakyThrow(cause != null ? cause : th);
            }
        } else {
            outRandomValue = i;
        }
        if (outRandomValue != i) {
            // Returning early here keeps the pass report below from also being sent.
            publishProgress(3, 2);
            return true;
        }
        publishProgress(0, 0);
        // Reached only when both values matched, or when the first matched and the second check
        // was skipped.
        return true;
    }

    @Override // android.os.AsyncTask
    protected final Boolean doInBackground(Void... params) {
        return runChecks();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T, which is RuntimeException at the call sites, lets checked exceptions
        // through without being declared. Callers write throw before the call only to end the
        // path.
        throw (T) thrown;
    }
}
