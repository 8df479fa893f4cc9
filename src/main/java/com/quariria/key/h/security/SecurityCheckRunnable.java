/*
 * Runs runtime environment checks and forwards the outcome to a target object. When
 * SdkDefaults.securityCheckPassed is still false and SDKConfigManager enables runtime checks, run
 * starts two asynchronous checks: one task built reflectively, and a DebuggerCheckTask that
 * reports back through this object's onPassed and onFailed. Otherwise run reports at once. Each
 * report calls a static method named O00000o on a class resolved through ClassTable.lookup,
 * passing the target and an int code. The code is 0 for a pass and the check's errorCode for a
 * failure.
 */
package com.quariria.key.h.security;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.stub.reflect.lookup.ClassTable;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.h.e.envcheck.DebuggerCheckTask;

public final class SecurityCheckRunnable implements Runnable, SecurityCheckCallback {

  /**
   * Opaque receiver of the result. It is only passed on as the first argument of each O00000o
   * call.
   */
  private Object target;
  private Context context;

  public SecurityCheckRunnable(Object target, Context context) {
    this.target = target;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      // 尚未通过安全检测且开启了运行时检测时，执行安全类检测
      if (!com.quariria.SdkDefaults.securityCheckPassed && SDKConfigManager.isRuntimeCheck()) {
        // The task class and its instance are obtained by reflection. The only compile-time
        // requirements are that it is an AsyncTask and that it has a (Context,
        // SecurityCheckCallback) constructor.
        AsyncTask task;
        try {
          Object[] args = new Object[2];
          args[1] = null;
          args[0] = context;
          task = (AsyncTask) ((Class) ClassTable.lookup((char) TextUtils.indexOf("", ""),
              (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 504,
              ExpandableListView.getPackedPositionGroup(0L) + 27))
              .getDeclaredConstructor(Context.class, SecurityCheckCallback.class).newInstance(args);
        } catch (Throwable e) {
          // Reflection wraps failures, for example in an InvocationTargetException from the
          // constructor. Rethrowing the cause surfaces the real error, and the wrapper itself is
          // rethrown only when it has no cause.
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Both checks start here and run asynchronously, so run returns without waiting.
        // DebuggerCheckTask later reports through onPassed or onFailed on this object.
        task.execute(new Void[0]);
        new DebuggerCheckTask(context, this).execute();
      } else {
        try {
          Object[] args = new Object[2];
          // Checks have already passed or runtime checking is off, so success is reported
          // immediately with code 0, the same code that onPassed sends.
          args[1] = 0;
          args[0] = target;
          ((Class) ClassTable.lookup((char) (TextUtils.indexOf("", '0', 0) + 1),
              477 - TextUtils.lastIndexOf("", '0'), 30 - AndroidCharacter.getEastAsianWidth('0')))
              .getDeclaredMethod("O00000o",
                  (Class) ClassTable.lookup((char) TextUtils.getCapsMode("", 0, 0),
                      478 - (ViewConfiguration.getScrollBarSize() >> 8),
                      TextUtils.indexOf("", "", 0, 0) + 26),
                  int.class).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
    } catch (Throwable undeclared) {
      // rethrow lets checked Throwables escape run, which cannot declare them. Writing throw
      // rethrow(...) tells the compiler that this path ends here.
      throw rethrow(undeclared);
    }
  }

  @Override
  public void onPassed() {
    try {
      // Reports success to the target as code 0, using the same unwrap-and-rethrow handling as
      // run.
      try {
        Object[] args = new Object[2];
        args[1] = 0;
        args[0] = target;
        ((Class) ClassTable.lookup((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
            478 - Color.green(0), 25 - TextUtils.indexOf("", '0')))
            .getMethod("O00000o",
                (Class) ClassTable.lookup((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                    478 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    TextUtils.lastIndexOf("", '0', 0) + 27),
                int.class).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void onFailed(int errorCode) {
    try {
      try {
        Object[] args = new Object[2];
        // Forwards the failing check's errorCode unchanged where onPassed sends 0.
        args[1] = errorCode;
        args[0] = target;
        ((Class) ClassTable.lookup((char) (TextUtils.lastIndexOf("", '0') + 1),
            TextUtils.indexOf("", "", 0, 0) + 478, TextUtils.indexOf("", "") + 26))
            .getMethod("O00000o",
                (Class) ClassTable.lookup((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    478 - (ViewConfiguration.getScrollBarSize() >> 8),
                    (android.os.Process.myPid() >> 22) + 26),
                int.class).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // 不声明受检异常而直接抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so the unchecked cast lets any
    // Throwable propagate unchanged. The declared RuntimeException is never actually returned.
    throw (T) thrown;
  }
}
