/*
 * Runs one vibration lasting the given number of milliseconds; the amplitude is used only on API
 * 26 and later, where VibrationEffect exists.
 */
package com.welvofen.cn.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;

public class THardware {

    public static void doLightVibrator(@NonNull Context mContext, long duration, int amplitude) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;

        try {
            // createOneShot throws IllegalArgumentException for a non-positive duration or an
            // amplitude outside 1 to 255 other than DEFAULT_AMPLITUDE. The catch swallows that,
            // and also a SecurityException when vibrate permission is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
