/*
 * Shows toast messages through one shared Toast built on the application context. Each new message
 * replaces the text and duration of the current one instead of queueing behind it. Text comes
 * either directly or from a string resource.
 */
package com.welvofen.cn.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.welvofen.cn.MyApplication;


public class ToastUtil {

    /**
     * Created on first use and reused by every later call.
     */
    private static Toast toast;


    /**
     * Toast.makeText needs a thread with a Looper, so the first call belongs on the main thread;
     * later calls only update the existing toast.
     */
    private static Toast initToast(CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }

        return toast;
    }


    public static void showShort(CharSequence msg) {
        initToast(msg, Toast.LENGTH_SHORT).show();


    }

    public static void showShort(int resId) {

        Resources res = MyApplication.getInstance().getResources();
        CharSequence msg = res.getText(resId);

        initToast(msg, Toast.LENGTH_SHORT).show();

    }

    public static void showLong(CharSequence msg) {
        initToast(msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {

        Resources res = MyApplication.getInstance().getResources();
        CharSequence msg = res.getText(resId);

        initToast(msg, Toast.LENGTH_LONG).show();
    }

    public static void show(CharSequence msg, int duration) {

        initToast(msg, duration).show();
    }

    /**
     * The given context is used only to resolve the text; the toast itself stays bound to the
     * application context.
     */
    public static void show(Context context, int resId, int duration) {
        Resources res = context.getResources();
        CharSequence msg = res.getText(resId);
        initToast(msg, duration).show();
    }

}
