/*
 * Static entry point for the keep-alive service. The setters write notification settings into the
 * per-context AliveNotificationConfig. startMainService and updateMainService copy the current
 * settings into intent extras and start DigitalKeyService. Because the settings are copied at that
 * moment, they must be set before a start or update to reach the service. stopMainService stops
 * the service.
 */
package com.quariria.vck.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.quariria.vck.alive.config.AliveNotificationConfig;
import com.quariria.vck.alive.log.AliveLogger;
import com.quariria.vck.alive.util.NotificationChecker;
import com.quariria.vck.alive.service.DigitalKeyService;
import com.quariria.vck.alive.service.KeepAliveManager;

public class AliveKeeper {

    /**
     * Config setters only store values. The service sees them on the next start or update, which
     * copies them into the intent.
     */
    public static void configAliveNotificationAction(@NonNull Context context, String notificationAction) {
        AliveNotificationConfig.getInstance(context).setAction(notificationAction);
    }

    public static void configAliveNotificationColor(@NonNull Context context, String color) {
        AliveNotificationConfig.getInstance(context).setColor(color);
    }

    public static void configAliveNotificationGroupInfo(@NonNull Context context, String groupKey, boolean groupSummary) {
        AliveNotificationConfig.getInstance(context).setGroupInfo(groupKey, groupSummary);
    }

    public static void configAliveNotificationIconResId(@NonNull Context context, int notificationIconResId) {
        AliveNotificationConfig.getInstance(context).setIconResId(notificationIconResId);
    }

    public static void configAliveNotificationId(@NonNull Context context, int notificationId) {
        AliveNotificationConfig.getInstance(context).setNotificationId(notificationId);
    }

    public static void configAliveNotificationTitle(@NonNull Context context, String notificationTitle) {
        AliveNotificationConfig.getInstance(context).setTitle(notificationTitle);
    }

    /**
     * 初始化通知 配置信息
     */
    private static void initNotificationConfig(Context context, Intent intent) {
        // Copies the whole config on every call so each start or refresh carries the latest
        // values. The extra key names must match the names the receiving service reads.
        AliveNotificationConfig aliveNotificationConfig = AliveNotificationConfig.getInstance(context);
        intent.putExtra("key_notification_id", aliveNotificationConfig.getNotificationId());
        intent.putExtra("key_notification_icon_id", aliveNotificationConfig.getIconResId());
        intent.putExtra("key_notification_title", aliveNotificationConfig.getTitle());
        intent.putExtra("key_notification_action", aliveNotificationConfig.getAction());
        intent.putExtra("key_notification_color", aliveNotificationConfig.getColor());
        intent.putExtra("key_notification_group_key", aliveNotificationConfig.getGroupKey());
        intent.putExtra("key_notification_group_summary", aliveNotificationConfig.getGroupSummary());
    }

    /**
     * Reads the stored flag; neither start nor update checks it.
     */
    public static boolean isSupportKeepAlive(Context context) {
        return AliveNotificationConfig.getInstance(context).isSupportKeepAlive();
    }


    public static void setSupportKeepAlive(@NonNull Context context, boolean supportKeepAlive) {
        AliveNotificationConfig.getInstance(context).setSupportKeepAlive(supportKeepAlive);
    }

    /**
     * 开启 service
     */
    public static void startMainService(Context context, String actionName, String vin) {
        //检查通知权限是否开启
        if (!NotificationChecker.areNotificationsEnabled(context)) {
            // Returns without starting the service when notifications are disabled. The failed
            // attempt is logged as a warning.
            AliveLogger.warn(AliveKeeper.class, new Object[]{"notifications not enabled，can't start service"});
            return;
        }
        AliveLogger.info(AliveKeeper.class, new Object[]{"try to start main service"});
        // An explicit intent, so only DigitalKeyService receives the action name and vin.
        Intent intent = new Intent(context, DigitalKeyService.class);
        intent.putExtra("key_action_name", actionName);
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        initNotificationConfig(context, intent);
        // From API 26 (Android O), background starts need startForegroundService. The started
        // service must then call startForeground promptly, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    public static void stopMainService(Context context) {
        AliveLogger.info(AliveKeeper.class, new Object[]{"stopMainService"});
        Intent intent = new Intent(context, DigitalKeyService.class);
        // Stopping a service that is not running has no effect.
        context.stopService(intent);
    }

    /**
     * 刷新
     */
    public static void updateMainService(Context context, String actionName,String vin) {
        // Resends the intent only when the service already runs, so a refresh never starts a
        // stopped service. The running service receives the new extras through another start
        // command.
        if (KeepAliveManager.isServiceRunning(context, KeepAliveManager.serviceClassName)) {
            Intent intent = new Intent(context, DigitalKeyService.class);
            intent.putExtra("key_action_name", actionName);
            intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
            initNotificationConfig(context, intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the same version split as startMainService, so a refresh follows the same
                // foreground rules.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
