/*
 * Turns a NotificationData into an ongoing notification. Its title, content, icon and colour come
 * from the data. On Android O and later it first registers a low-importance channel for the
 * notification to post on. One shared, stateless instance is reached through getInstance.
 */
package com.quariria.vck.alive.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quariria.vck.alive.data.NotificationData;

/**
 * Builds the ongoing notification of a keep-alive service, on its own channel.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "core_logic_id";
    private static final String CHANNEL_NAME = "core_logic_name";
    /**
     * Created eagerly and holding no fields, so every caller shares it.
     */
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public Notification createNotification(Context context, NotificationData data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every call; creating a channel again with the same id doesn't add a second
            // channel. Below O, channels don't exist and the builder ignores CHANNEL_ID.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        // A notification needs a small icon, so an iconResId of 0 falls back to the app's own
        // icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setSmallIcon(data.getIconResId() != 0 ? data.getIconResId() : context.getApplicationInfo().icon)
                .setOngoing(true);
        // The colour is parsed only when it is set, for example "#FF0000" for red.
        // Color.parseColor throws IllegalArgumentException on text it can't read.
        if (!TextUtils.isEmpty(data.getColor())) {
            builder.setColor(Color.parseColor(data.getColor()));
        }
        return builder.build();
    }
}
