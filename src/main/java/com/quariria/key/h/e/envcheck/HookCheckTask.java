/*
 * Runs up to eight hook checks in a fixed order on a background thread and stops at the first one
 * that fails. Each check is a static method resolved through ClassLoaderHelper and called by
 * reflection, and it passes only by returning 1. runChecks publishes a single (index, code) pair,
 * which is (0, 0) when every check passes. onProgressUpdate then either starts a RootCheckTask
 * with the same context and callback or reports the code. EmulatorCheckTask starts this task only
 * when the SDK config enables hook checks.
 */
package com.quariria.key.h.e.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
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

final class HookCheckTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Optional. A null callback makes a failed check throw from onProgressUpdate.
     */
    private SecurityCheckCallback listener;
    private WeakReference<Context> contextRef;

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int checkIndex = values[0].intValue();
        int checkResult = values[1].intValue();
        // The log tag is HookedCheck rather than the class name, so search the logs for that tag.
        LogUtils.d("HookedCheck", "check index = " + checkIndex + ",result = " + checkResult);
        if (checkResult == 0) {
            // The hook check hands off to the root check, the same step EmulatorCheckTask takes
            // when hook checks are off.
            new RootCheckTask(contextRef.get(), listener).execute(new Void[0]);
        } else if (listener == null) {
            // With no callback, the failure is thrown on the main thread.
            throw new RuntimeException(SecurityMessages.getSecurityMessage(checkResult));
        } else {
            SecurityMessages.getSecurityMessage(checkResult);
            listener.onFailed(checkResult);
        }
    }

    HookCheckTask(Context context, SecurityCheckCallback listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private Boolean runChecks() {
        Context context;
        int ret;
        // Context fallback order: the weak reference, then InitBusiness, then ContextCache.
        if (contextRef.get() == null) {
            context = InitBusiness.getContext();
            if (context == null) {
                ContextCache.getInstance();
                context = ContextCache.getContext();
            }
        } else {
            context = contextRef.get();
        }
        // Each check class is resolved at runtime from the computed loader arguments; a check passes when it returns 1.
        try {
            float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            // Unlike the random echo used by the other tasks, these checks receive the constant 1
            // and must return 1 to pass.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1), 149 - PhoneNumberUtils.toaFromString(""), 24 - AndroidCharacter.getEastAsianWidth('0'))).getMethod("O000000o", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            // Any exception from a lookup or a check aborts the task; it is never turned into a
            // failure code.
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        // Failure codes run from 1 to 8 in check order. From the second check on, the index is one
        // above the code, for example (4, 3) for the third check. The other tasks report some of
        // the same codes, so the callback receives only the number, not the task that sent it.
        if (ret != 1) {
            publishProgress(1, 1);
            return true;
        }
        // With debugging checks off in the SDK config, the second check is skipped by setting ret
        // to the passing value 1.
        if (SDKConfigManager.isDebuggingCheck()) {
            try {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // This is the only check called without a context; it takes just the int 1.
                ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (1 - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1)), View.MeasureSpec.getMode(0) + 20, TextUtils.indexOf("", "", 0, 0) + 20)).getMethod("O00000Oo", Integer.TYPE).invoke(null, 1)).intValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                throw sneakyThrow(cause != null ? cause : th);
            }
        } else {
            ret = 1;
        }
        if (ret != 1) {
            // Every failure branch returns at once, so the checks after it never run and only one
            // update is published.
            publishProgress(3, 2);
            return true;
        }
        try {
            float length = PointF.length(0.0f, 0.0f);
            // The third check; a return other than 1 is reported as index 4, code 3.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) Color.green(0), (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 20, KeyEvent.getDeadChar(0, 0) + 20)).getMethod("O00000o", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(4, 3);
            return true;
        }
        try {
            float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            // The fourth check; a return other than 1 is reported as index 5, code 4.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1), 40 - TextUtils.getOffsetAfter("", 0), 19 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("O00000oO", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(5, 4);
            return true;
        }
        try {
            // The fifth check; a return other than 1 is reported as index 6, code 5.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (4571 - View.MeasureSpec.getMode(0)), 164 - View.MeasureSpec.makeMeasureSpec(0, 0), (ViewConfiguration.getTapTimeout() >> 16) + 20)).getMethod("O00000o0", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(6, 5);
            return true;
        }
        try {
            // The sixth check; a return other than 1 is reported as index 7, code 6.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (ViewConfiguration.getFadingEdgeLength() >> 16), 86 - TextUtils.indexOf("", '0'), 19 - ExpandableListView.getPackedPositionChild(0L))).getMethod("O000000o", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(7, 6);
            return true;
        }
        try {
            // The seventh check takes two int arguments, both 1, so getMethod must list
            // Integer.TYPE twice to match its signature.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (TextUtils.indexOf("", '0') + 1), 87 - View.getDefaultSize(0, 0), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20)).getMethod("O00000o", Context.class, Integer.TYPE, Integer.TYPE).invoke(null, context, 1, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(8, 7);
            return true;
        }
        try {
            float length = PointF.length(0.0f, 0.0f);
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // The last check; a return other than 1 is reported as index 9, code 8.
            ret = ((Integer) ((Class) ClassLoaderHelper.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0)), 234 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1), (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 21)).getMethod("O000000o", Context.class, Integer.TYPE).invoke(null, context, 1)).intValue();
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        if (ret != 1) {
            publishProgress(9, 8);
            return true;
        }
        // Reached only after every check that ran returned 1.
        publishProgress(0, 0);
        return true;
    }

    @Override // android.os.AsyncTask
    protected final Boolean doInBackground(Void... params) {
        // The true result is not used, because onPostExecute is not overridden; the outcome
        // travels only through publishProgress.
        return runChecks();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows unchecked through the inferred type T; callers write throw before the call only
        // to end the path.
        throw (T) thrown;
    }
}
