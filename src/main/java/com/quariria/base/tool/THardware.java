/*
 * Vibrates the device once for a given time, using an amplitude-aware one-shot effect from Android
 * 8.0 on and the plain duration call on older releases.
 */
package com.quariria.base.tool;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;

/**
 * 底层设备操作
 */

public class THardware {

    /**
     * 干净的管理手机震动
     *
     * @param context   上下文
     * @param milliseconds 震动毫秒数
     * @param amplitude 震动强度
     */
    public static void doLightVibrator(@NonNull Context context, long milliseconds, int amplitude) {

        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Without a vibrator service the call does nothing.
        if (myVibrator == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot rejects a non-positive duration or an amplitude outside 1 to 255
                // other than DEFAULT_AMPLITUDE; such errors are caught below and only printed.
                myVibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
            } else {
                // Below API 26 the amplitude argument has no effect.
                myVibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
