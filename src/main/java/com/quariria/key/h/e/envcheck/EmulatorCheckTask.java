/*
 * Runs the emulator check on a background thread and uses the SDK config to pick the next step.
 * runChecks resolves a check method through ClassLoaderHelper, passes it the context and a random
 * value, and publishes (0, 0) when the value is echoed back or (5, 4) otherwise. onProgressUpdate
 * then starts a HookCheckTask when hook checks are enabled, or a RootCheckTask directly, passing
 * on the same context and callback. A failure is reported as code 4.
 */
package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Process;
import android.view.ViewConfiguration;

import com.protect.runtime.reflect.loader.ClassLoaderHelper;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.h.security.SecurityMessages;
import com.quariria.key.h.security.SecurityCheckCallback;

import java.lang.ref.WeakReference;

final class EmulatorCheckTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Weak, so the task does not hold the Context. runChecks substitutes another context when this
     * one has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * When null, a failure code becomes a thrown RuntimeException rather than an onFailed call.
     */
    private SecurityCheckCallback listener;

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int checkIndex = values[0].intValue();
        int checkResult = values[1].intValue();
        LogUtils.d("EmulatorCheck", "check index = " + checkIndex + ",result = " + checkResult);
        if (checkResult == 0) {
            // Hook checks run before the root check. The return stops this task from also starting
            // a RootCheckTask, because HookCheckTask starts one itself after passing.
            if (SDKConfigManager.isHookCheck()) {
                new HookCheckTask(contextRef.get(), listener).execute(new Void[0]);
                return;
            }
            new RootCheckTask(contextRef.get(), listener).execute(new Void[0]);
        } else if (listener == null) {
            // Thrown on the main thread when no callback was supplied.
            throw new RuntimeException(SecurityMessages.getSecurityMessage(checkResult));
        } else {
            SecurityMessages.getSecurityMessage(checkResult);
            listener.onFailed(checkResult);
        }
    }

    EmulatorCheckTask(Context context, SecurityCheckCallback listener) {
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
        // Falls back to InitBusiness and then ContextCache when the weak reference is empty.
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
            long elapsedCpuTime = Process.getElapsedCpuTime();
            // Only a return value equal to i passes. With i = 249, any other result, including 0,
            // publishes the failure below.
            outRandomValue = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 39, Color.green(0) + 19)).getMethod("O00000oO", Context.class, Integer.TYPE).invoke(null, context, Integer.valueOf(i))).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            // Unwraps the InvocationTargetException from invoke so the check's own exception
            // propagates. A throwable without a cause is rethrown as is.
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (outRandomValue != i) {
            // The only failure this task can report: index 5, code 4.
            publishProgress(5, 4);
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
        // Throws the given throwable unchecked; callers write throw before it only so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
