package com.quariria.vck.alive.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.quariria.vck.alive.data.NotificationData;
import com.quariria.vck.alive.log.AliveLogger;
import com.quariria.vck.alive.notification.NotificationHelper;

/**
 * The foreground service that keeps the digital key's process alive. Each start shows the
 * notification the intent describes and hands the car's VIN on, as a broadcast of the intent's
 * action within this app, to whoever reconnects the key.
 */
public class DigitalKeyService extends Service {
    public static final String EXTRA_CONNECTION_VIN = "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN";
    private static final String TAG = "DigitalKeyService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        NotificationData data = new NotificationData();
        data.setNotificationId(intent.getIntExtra("key_notification_id", 1001));
        data.setIconResId(intent.getIntExtra("key_notification_icon_id", 0));
        data.setTitle(intent.getStringExtra("key_notification_title"));
        data.setColor(intent.getStringExtra("key_notification_color"));
        Notification notification = NotificationHelper.getInstance().createNotification(this, data);
        startForeground(data.getNotificationId(), notification);
        String action = intent.getStringExtra("key_action_name");
        String vin = intent.getStringExtra(EXTRA_CONNECTION_VIN);
        AliveLogger.log(TAG, "start, action " + action + ", vin " + vin);
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(vin)) {
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra(EXTRA_CONNECTION_VIN, vin));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
