/*
 * Keeps the keep-alive notification's settings in one private preferences file, one key per
 * setting. A single instance is created lazily from the application context. Each setter writes
 * asynchronously with apply, and each getter reads the current value, falling back to a fixed
 * default when nothing was stored.
 */
package com.quariria.vck.alive.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The keep-alive notification's settings, kept in the app's preferences.
 */
public class AliveNotificationConfig {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AliveNotificationConfig instance;
    private final SharedPreferences prefs;

    private AliveNotificationConfig(Context context) {
        // Using the application context means the file does not depend on the lifetime of the
        // context passed in.
        prefs = context.getApplicationContext().getSharedPreferences("quariria_alive_notification", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; contexts passed to later
     * calls are ignored.
     */
    public static synchronized AliveNotificationConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AliveNotificationConfig(context);
        }
        return instance;
    }

    public void setAction(String action) {
        prefs.edit().putString("action", action).apply();
    }

    public String getAction() {
        return prefs.getString("action", null);
    }

    public void setColor(String color) {
        prefs.edit().putString("color", color).apply();
    }

    public String getColor() {
        return prefs.getString("color", null);
    }

    public void setGroupInfo(String groupKey, boolean groupSummary) {
        // Both values are written in one edit, so they are stored together.
        prefs.edit().putString("group_key", groupKey).putBoolean("group_summary", groupSummary).apply();
    }

    public String getGroupKey() {
        return prefs.getString("group_key", null);
    }

    public boolean getGroupSummary() {
        return prefs.getBoolean("group_summary", false);
    }

    public void setIconResId(int iconResId) {
        prefs.edit().putInt("icon", iconResId).apply();
    }

    public int getIconResId() {
        // 0, never a valid resource id, means no icon was set.
        return prefs.getInt("icon", 0);
    }

    public void setNotificationId(int notificationId) {
        prefs.edit().putInt("id", notificationId).apply();
    }

    public int getNotificationId() {
        // Unlike the other getters, this one has a non-zero default, 1001.
        return prefs.getInt("id", 1001);
    }

    public void setTitle(String title) {
        prefs.edit().putString("title", title).apply();
    }

    public String getTitle() {
        return prefs.getString("title", null);
    }

    public void setSupportKeepAlive(boolean support) {
        prefs.edit().putBoolean("support", support).apply();
    }

    public boolean isSupportKeepAlive() {
        // False until true has been stored by setSupportKeepAlive.
        return prefs.getBoolean("support", false);
    }
}
