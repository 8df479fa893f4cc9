/*
 * Runs the root check on a background thread. runChecks resolves a check method through
 * ClassLoaderHelper, calls it with the context and a random value, and publishes (0, 0) when the
 * value is echoed back or (6, 5) otherwise. On the main thread, onProgressUpdate then starts a
 * PostRootCheckTask with the same context and callback. On failure it reports code 5 to the
 * callback, or throws when there is no callback. EmulatorCheckTask or HookCheckTask starts this
 * task.
 */
package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextUtils;

import com.protect.runtime.reflect.loader.ClassLoaderHelper;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.h.security.SecurityMessages;
import com.quariria.key.h.security.SecurityCheckCallback;

import java.lang.ref.WeakReference;

final class RootCheckTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Receives code 5 on failure. If it is null, onProgressUpdate throws instead.
     */
    private SecurityCheckCallback listener;
    /**
     * Kept weak so the task does not pin the Context. It may be empty by the time runChecks or
     * onProgressUpdate reads it.
     */
    private WeakReference<Context> contextRef;

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int checkIndex = values[0].intValue();
        int checkResult = values[1].intValue();
        LogUtils.d("RootCheck", "check index = " + checkIndex + ",result = " + checkResult);
        if (checkResult == 0) {
            // The next task gets the reference's current value, which may be null if the context
            // was collected; that task then applies the context fallback itself.
            new PostRootCheckTask(contextRef.get(), listener).execute(new Void[0]);
        } else if (listener == null) {
            throw new RuntimeException(SecurityMessages.getSecurityMessage(checkResult));
        } else {
            SecurityMessages.getSecurityMessage(checkResult);
            listener.onFailed(checkResult);
        }
    }

    RootCheckTask(Context context, SecurityCheckCallback listener) {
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
        // Falls back to InitBusiness and then ContextCache when the weak reference has been
        // cleared.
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
            float minVolume = AudioTrack.getMinVolume();
            // Passes only when the returned int equals i, for example 899 back for 899.
            outRandomValue = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) ((Process.myPid() >> 22) + 4571), 164 - TextUtils.getCapsMode("", 0, 0), (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 20)).getMethod("O00000o0", Context.class, Integer.TYPE).invoke(null, context, Integer.valueOf(i))).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            // Unwraps the InvocationTargetException from invoke so the check's own exception
            // propagates, or rethrows the throwable itself when it has no cause.
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (outRandomValue != i) {
            // Index 6 with code 5. Returning here keeps the pass update from being published as
            // well.
            publishProgress(6, 5);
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
        // Lets any throwable escape as unchecked; the call sites write throw in front only so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
