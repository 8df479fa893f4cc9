/*
 * Reports whether the user allows this app's notifications, using the support library's compat
 * check.
 */
package com.quariria.vck.alive.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationChecker {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
